/*
 * Holds one subordinate's report row: prices as strings, login and team counts as integers, and
 * only the profit amount as a Double.
 */
package co.galrilor.android.plugin.proxycenter.model

/**
 * All 25 properties are vars without defaults, so every construction must pass each value, and
 * equals, hashCode and copy cover them all.
 */
data class SubordnateBean(
        var actype: String,
        var fan_price: String,
        var get_price: String,
        var huo_price: String,
        var last_login: Int,
        var last_login_time: String,
        var next_count: Int,
        var active_count: Int,
        var next_daili: Int,
        var next_user: Int,
        var pay_price: String,
        var price: String,
        var tuijian: String,
        var tz_price: String,
        var uid: String,
        var username: String,
        var val_11x5: String,
        var val_3d: String,
        var val_k3: String,
        var val_lhc: String,
        var val_pcdd: String,
        var val_pk10: String,
        var val_ssc: String,
        var win_price: String,
        //盈利金额
        var yingli_price: Double
)
