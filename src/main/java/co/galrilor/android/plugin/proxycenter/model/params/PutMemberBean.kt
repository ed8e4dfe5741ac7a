/*
 * Holds uid, token, pageid and user_id as strings, each starting empty.
 */
package co.galrilor.android.plugin.proxycenter.model.params

class PutMemberBean {
    var uid: String = "";
    var token: String = "";
    var pageid: String = "";
    var user_id: String = "";
}
