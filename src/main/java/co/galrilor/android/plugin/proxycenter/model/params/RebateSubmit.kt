/*
 * Holds actype, eid and eight further strings prefixed with v; every field starts empty and can be
 * set through its public setter.
 */
package co.galrilor.android.plugin.proxycenter.model.params

class RebateSubmit{
        var actype: String = ""//玩法类型
        var eid: String = ""
        var vssc: String = ""
        var vpcdd: String = ""
        var vk3: String = ""
        var vpk10: String = ""
        var v3d: String = ""
        var v11x5: String = ""
        var vlhc: String = ""
        var vother: String = ""
}
