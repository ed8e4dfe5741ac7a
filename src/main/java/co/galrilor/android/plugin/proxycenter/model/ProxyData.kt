/*
 * Pairs a title with its content text, both non-null strings.
 */
package co.galrilor.android.plugin.proxycenter.model

data class ProxyData(
    var content: String,
    var title: String
)
