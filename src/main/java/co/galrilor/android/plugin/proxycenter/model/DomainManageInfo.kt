/*
 * Binds BaseResult's type parameter to a list of DomaninManageBean entries.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class DomainManageInfo : BaseResult<List<DomaninManageBean>>() {
}
