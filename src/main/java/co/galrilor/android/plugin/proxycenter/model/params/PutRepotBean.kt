/*
 * Holds five strings that all start empty; its only constructor takes no arguments.
 */
package co.galrilor.android.plugin.proxycenter.model.params

class PutRepotBean {
    var uid: String = "";
    var token: String = "";
    var lasttime: String = "";
    var search: String = "";
    var user_id: String = "";//用户ids
    constructor() {
    }


}
