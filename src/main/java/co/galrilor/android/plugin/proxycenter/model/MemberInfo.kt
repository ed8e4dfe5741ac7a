/*
 * Binds BaseResult to a list of MemberBean records, adding nothing else.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class MemberInfo : BaseResult<List<MemberBean>>()
