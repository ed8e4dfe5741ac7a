/*
 * Mutable data class of nine string fields for one record, so price, yu_price and pay_time stay
 * unparsed text.
 */
package co.galrilor.android.plugin.proxycenter.model

data class AransactionBaen(
    var accid: String,
    var guid: String,
    var pay_time: String,
    var price: String,
    var status: String,
    var trad_type: String,
    var type: String,
    var username: String,
    var yu_price: String
)
