/*
 * Data class pairing a mutable id string with an ip string, with generated equality and copy.
 */
package co.galrilor.android.plugin.proxycenter.model

data class AddDomainBean(var id: String, var ip: String)
