/*
 * Holds pageid, lasttime and user_id strings; unlike AransactionParams, lasttime here starts
 * empty.
 */
package co.galrilor.android.plugin.proxycenter.model.params

/**
 * 下级会员
 */
class PutSubordinateBean {

    var pageid: String = "";// 分页码
    var lasttime: String = "";
    var user_id: String = "";
}
