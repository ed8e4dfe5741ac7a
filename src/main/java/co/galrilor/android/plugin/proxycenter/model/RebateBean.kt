/*
 * Pairs an untyped list payload (Any) with a wanfa string.
 */
package co.galrilor.android.plugin.proxycenter.model

data class RebateBean(
    var list: Any,
    var wanfa: String
)
