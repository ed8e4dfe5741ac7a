/*
 * Holds one record as thirteen mutable String properties, prices and times included; as a data
 * class, equality compares all thirteen.
 */
package co.galrilor.android.plugin.proxycenter.model

data class RechargeBaen(
    var accid: String,
    var index_mark: String,
    var order: String,
    var price_rq: String,
    var pay_time: String,
    var price: String,
    var price_first: String,
    var price_odd: String,
    var status: String,
    var status_str: String,
    var trad_type: String,
    var type: String,
    var username: String
)
