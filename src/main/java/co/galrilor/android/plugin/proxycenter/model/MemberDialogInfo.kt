/*
 * Pairs a nullable title with a nullable value, both starting null.
 */
package co.galrilor.android.plugin.proxycenter.model

class MemberDialogInfo {
    var title: String? = null
    var value: String? = null
}
