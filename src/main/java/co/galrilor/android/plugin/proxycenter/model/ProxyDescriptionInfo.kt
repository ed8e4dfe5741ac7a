/*
 * Binds BaseResult to a single ProxyData payload, adding nothing else.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseResult

class ProxyDescriptionInfo : BaseResult<ProxyData>()
