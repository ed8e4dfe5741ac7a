package co.galrilor.android.plugin.proxycenter.model

/**
 * 用户信息
 */
data class UserData(
        var _user: UserUser? = null,
        var token: String = "",
        var win: Any? = null,
        var user_price: String = "",
        var expire: Int = 0
)
