/*
 * Holds one withdrawal record, the element type of the list WithdrawalsInfo carries.
 */
package co.galrilor.android.plugin.proxycenter.model

/**
 * All fields are non-null Strings without defaults, so each must be supplied.
 */
data class WithdrawalsBaen(
    var accid: String,
    var pay_time: String,
    var price: String,
    var price_rq: String,
    var status: String,
    var time: String,
    var trad_type: String,
    var user_type: String,
    var username: String
)
