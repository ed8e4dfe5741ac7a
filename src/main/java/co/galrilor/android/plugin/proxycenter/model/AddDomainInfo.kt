/*
 * Subclass that fixes BaseResult's type argument to a list of AddDomainBean entries.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class AddDomainInfo : BaseResult<List<AddDomainBean>>()
