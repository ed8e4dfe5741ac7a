/*
 * A named BaseStringResult subclass that adds no fields or methods.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseStringResult

class RebateSubmitInfo : BaseStringResult()
