/*
 * Holds one member record: the amounts as Double, the counts and last_login as Int, and the rest,
 * price included, as String.
 */
package co.galrilor.android.plugin.proxycenter.model

/**
 * Being a data class, its equality, hashCode and copy cover all twenty-four constructor
 * properties.
 */
data class MemberBean(
    var actype: String,
    var fan_price: Double,
    var get_price: Double,
    var huo_price: Double,
    var last_login: Int,
    var last_login_time: String,
    var next_count: Int,
    var next_daili: Int,
    var next_user: Int,
    var pay_price: Double,
    var price: String,
    var tuijian: String,
    var tz_price: Double,
    var uid: String,
    var username: String,
    var val_11x5: String,
    var val_3d: String,
    var val_k3: String,
    var val_lhc: String,
    var val_pcdd: String,
    var val_pk10: String,
    var val_ssc: String,
    var win_price: Double,
    var yingli_price: Double
)
