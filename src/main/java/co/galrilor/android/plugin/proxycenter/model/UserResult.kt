package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

/**
 * 用户信息
 */
class UserResult: BaseResult<UserData>()
