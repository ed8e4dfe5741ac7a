/*
 * Holds four strings, enom, ip, remark and ptype, each empty by default.
 */
package co.galrilor.android.plugin.proxycenter.model.params

class CommitAddDomain{
        var enom: String = ""
        var ip: String = ""
        var remark: String = ""
        var ptype: String = ""
}
