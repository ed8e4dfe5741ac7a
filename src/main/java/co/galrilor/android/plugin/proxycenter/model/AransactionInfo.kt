/*
 * Subclass that fixes BaseResult's type argument to a list of AransactionBaen records.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class AransactionInfo : BaseResult<List<AransactionBaen>>()
