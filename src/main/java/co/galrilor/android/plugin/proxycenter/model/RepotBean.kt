/*
 * Holds one report record as a Kotlin data class whose fields are all non-null, mutable Strings,
 * so any value used as a number must be parsed by the caller first.
 */
package co.galrilor.android.plugin.proxycenter.model

/**
 * All thirty-nine constructor parameters are required with no defaults, and equals, hashCode,
 * toString and copy use every one; changing a var changes hashCode, so a stored instance should
 * not be mutated while used as a map key.
 */
data class RepotBean(
    var daili_fandian: String,
    var event_price: String,
    var first_pay_count: String,
    var fanshui: String,
    var get_price: String,
    var pay_count: String,
    var pay_list: String,
    var pay_price: String,
    var reg_count: String,
    var sync: String,
    var team_fandian: String,
    var team_price: String,
    var team_win: String,
    var trad_get: String,
    var trad_pay: String,
    var deposit_youhui: String,
    var tz_count: String,
    var tz_user_count: String,
    var tz_list: String,
    var tz_price: String,
    var uptime: String,
    var win_price: String,
    var xiaji_count: String,
    var by_tz_price: String,
    var by_win_price: String,
    var cp_tz_price: String,
    var cp_win_price: String,
    var dz_tz_price: String,
    var dz_win_price: String,
    var jc_tz_price: String,
    var jc_win_price: String,
    var qp_tz_price: String,
    var qp_win_price: String,
    var sm_tz_price: String,
    var sm_win_price: String,
    var sx_tz_price: String,
    var sx_win_price: String,
    var ty_tz_price: String,
    var ty_win_price: String
)
