package co.galrilor.android.plugin.proxycenter.model

/**
 * Holds seventeen mutable, non-null String properties, and the constructor requires every one
 * because none has a default; as a data class it compares, hashes and copies by all of them.
 */
data class DomaninManageBean(
    var app_only_status: String,
    var disable: String,
    var enom: String,
    var id: String,
    var ip: String,
    var param_type: String,
    var phone_logo: String,
    var remark: String,
    var status: String,
    var tg_count: String,
    var time: String,
    var type: String,
    var uptime: String,
    var username: String,
    var web_logo: String,
    var web_title: String,
    var bind_param: String
)
