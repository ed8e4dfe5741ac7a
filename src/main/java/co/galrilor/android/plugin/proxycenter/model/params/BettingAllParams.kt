/*
 * Groups paging, user, game and platform fields as strings, plus the isFootballLottery flag;
 * lasttime starts at "0", the other strings empty and the flag false.
 */
package co.galrilor.android.plugin.proxycenter.model.params

class BettingAllParams{
        var pageid: String = "";
        var username: String = "";//用户名
        var gameid: String = "";//游戏分类id
        var count: String = "";//每页条数
        var type: String = "";//游戏平台
        var lasttime: String = "0";
        var isFootballLottery:Boolean = false;
}
