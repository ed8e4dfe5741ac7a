/*
 * Holds a single Refresh string, which stays empty until something assigns it.
 */
package co.galrilor.android.plugin.proxycenter.model.event

class RefreshDomain {
    var Refresh: String = "";
}
