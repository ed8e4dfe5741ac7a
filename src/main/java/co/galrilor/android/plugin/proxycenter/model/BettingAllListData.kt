/*
 * Holds one betting record whose string form is JSON, so printing or logging an instance shows its
 * fields as JSON.
 */
package co.galrilor.android.plugin.proxycenter.model

import com.google.gson.Gson

data class BettingAllListData(
    var fandian: String, var game_name: String, var gameid: String,
    var icon: String, var is_win: Double, var js_time: String, var kj_balls: String,
    var peilv: String, var price: String, var qishu: String, var status: Int, var tz_time:String,
    var username: String, var wanfa: String, var win: String,
    var xiangqing: String,var zhudan:String,var zhushu: String){

    /**
     * Replaces the data class's default toString, building a new Gson on each call to serialize
     * this instance's fields.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
