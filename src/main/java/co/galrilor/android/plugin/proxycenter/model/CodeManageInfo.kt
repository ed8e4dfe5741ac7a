/*
 * Fixes BaseResult's type argument to List<CodeManageBean> as a concrete subclass.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class CodeManageInfo : BaseResult<List<CodeManageBean>>()
