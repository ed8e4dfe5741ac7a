/*
 * Specializes BaseResult to carry a list of RechargeBaen records.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class RechargeInfo : BaseResult<List<RechargeBaen>>()
