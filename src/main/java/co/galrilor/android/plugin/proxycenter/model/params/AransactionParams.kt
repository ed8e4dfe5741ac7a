/*
 * Groups paging, user and trade-type fields as strings; lasttime alone starts at "0", and the
 * others start empty.
 */
package co.galrilor.android.plugin.proxycenter.model.params

class AransactionParams{
        var pageid: String = "";// 分页码
        var username: String = "";//会员用户名
        var count: String = "";//分页条数
        var lasttime: String = "0";//最后时间
        var child_uid: String = "";//下级会员账户id
        var tradtype: String = "";
}
