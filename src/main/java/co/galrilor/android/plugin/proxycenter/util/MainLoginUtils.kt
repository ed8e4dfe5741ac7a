/*
 * Wraps LoginUtil's string cache in named top-level accessors, each bound to one fixed key that
 * starts with "User-". A setter and getter for the same field use the same key literal, so a value
 * stored by setUserEmail is what getUserEmail returns. Fields that only have a getter here are
 * never written from this file. No state is held locally; every call goes straight to LoginUtil.
 */
package co.galrilor.android.plugin.proxycenter.util

import co.galrilor.android.test.login.LoginUtil

fun setUserToken(value:String) {
    LoginUtil.setCacheValue("User-token",value)
}
fun setUserSessionkey(value:String) {
    LoginUtil.setCacheValue("User-session_key",value)
}

fun getUserPrice(): String = LoginUtil.getCacheValue("User-price")
fun getUserLastGetPrice(): String = LoginUtil.getCacheValue("User-last_get_price")
fun getUserTest(): String = LoginUtil.getCacheValue("User-test")
fun getUserUid() : String = LoginUtil.getCacheValue("User-uid")
fun getUserToken() : String = LoginUtil.getCacheValue("User-token")
fun getUserSessionkey() : String = LoginUtil.getCacheValue("User-session_key")
fun getUserCode() : String = LoginUtil.getCacheValue("User-code")
fun getUserHeadIcon(): String = LoginUtil.getCacheValue("User-head_icon")
fun getUserUserName():String= LoginUtil.getCacheValue("User-username")
fun setUserBankTypename(value:String){
    LoginUtil.setCacheValue("User-bank_typename", value)
}
fun getUserBankTypename():String= LoginUtil.getCacheValue("User-bank_typename")
fun getUserLevel() : String = LoginUtil.getCacheValue("User-level")
/**
 * True only when the cached test value is exactly the string "2"; an empty value or any other
 * string gives false.
 */
fun isUserTest(): Boolean= getUserTest() =="2"

fun getUserTkpass_ok(): String = LoginUtil.getCacheValue("User-tkpass_ok")
fun setUserTkpass_ok(value:String){
    LoginUtil.setCacheValue("User-tkpass_ok", value)
}
fun getUserReal_name(): String = LoginUtil.getCacheValue("User-real_name")
fun setUserReal_name(value:String){
    LoginUtil.setCacheValue("User-real_name", value)
}
fun getUserEmail(): String = LoginUtil.getCacheValue("User-email")
fun setUserEmail(value:String){
    LoginUtil.setCacheValue("User-email", value)
}
fun getUserPhone(): String = LoginUtil.getCacheValue("User-phone")
fun setUserPhone(value:String){
    LoginUtil.setCacheValue("User-phone", value)
}
fun getUserWechat(): String = LoginUtil.getCacheValue("User-wechat")
fun setUserWechat(value:String){
    LoginUtil.setCacheValue("User-wechat", value)
}
fun getUserQq(): String = LoginUtil.getCacheValue("User-qq")
fun setUserQq(value:String){
    LoginUtil.setCacheValue("User-qq", value)
}
fun getUserQuestion1(): String = LoginUtil.getCacheValue("User-question_1")
fun setUserQuestion1(value:String){
    LoginUtil.setCacheValue("User-question_1",value)
}

fun getUserQuestion2(): String = LoginUtil.getCacheValue("User-question_2")
fun setUserQuestion2(value:String){
    LoginUtil.setCacheValue("User-question_2",value)
}

fun getUserQuestion3(): String = LoginUtil.getCacheValue("User-question_3")
fun setUserQuestion3(value:String){
    LoginUtil.setCacheValue("User-question_3",value)
}



fun getUserFpssc(): String = LoginUtil.getCacheValue("User-fp_ssc")
fun getUserFpk3(): String = LoginUtil.getCacheValue("User-fp_k3")
/**
 * The key uses the digits 11 ("fp_11x5"), not the letters in the function name, so code building
 * keys by hand must follow the key rather than this name.
 */
fun getUserFpllx5(): String = LoginUtil.getCacheValue("User-fp_11x5")
fun getUserFp3d(): String = LoginUtil.getCacheValue("User-fp_3d")
/**
 * Reads the fp_pk10 key like the other fp getters, even though its name drops the Fp part;
 * getUserPcdd and getUserLhc likewise read fp_ keys.
 */
fun getUserPk10(): String = LoginUtil.getCacheValue("User-fp_pk10")
fun getUserPcdd(): String = LoginUtil.getCacheValue("User-fp_pcdd")
fun getUserFpOther(): String = LoginUtil.getCacheValue("User-fp_other")
fun getUserLhc(): String = LoginUtil.getCacheValue("User-fp_lhc")



/**
 * Agent settings share the "User-" key prefix with the profile fields above.
 */
fun getAgentMode(): String=LoginUtil.getCacheValue("User-agent_mode")
fun getAgentStr(): String=LoginUtil.getCacheValue("User-agent_str")
