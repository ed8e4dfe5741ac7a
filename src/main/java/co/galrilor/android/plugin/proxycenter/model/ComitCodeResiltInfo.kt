/*
 * Subclasses BaseStringResult unchanged, adding no fields or methods of its own.
 */
package co.galrilor.android.plugin.proxycenter.model

import a.b.c.d.e.http.bean.BaseStringResult

class ComitCodeResiltInfo : BaseStringResult() {
}
