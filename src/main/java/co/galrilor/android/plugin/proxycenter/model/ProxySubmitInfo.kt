/*
 * Reuses BaseStringResult unchanged, adding no members of its own.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseStringResult

class ProxySubmitInfo : BaseStringResult()
