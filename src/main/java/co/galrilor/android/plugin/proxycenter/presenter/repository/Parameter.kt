/*
 * Builds the form bodies for the agent-center requests. Each function starts a fresh okhttp
 * FormBody.Builder, adds an "ac" field naming the server action, then copies the caller's values
 * or a params model's fields under fixed keys. Builders are returned without build(), so a caller
 * can still append fields before finishing the body. Nothing is kept between calls, so the
 * functions can be called in any order. The share request is the exception: it fills and returns a
 * BXRequest with a plain parameter map.
 */
package co.galrilor.android.plugin.proxycenter.presenter.repository

import a.b.c.d.e.http.BXRequest

import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.model.params.BettingAllParams
import co.galrilor.android.plugin.proxycenter.model.params.CommitAddDomain
import co.galrilor.android.plugin.proxycenter.model.params.PutRepotBean
import co.galrilor.android.plugin.proxycenter.model.params.PutSubordinateBean
import co.galrilor.android.plugin.proxycenter.model.params.RebateSubmit

import okhttp3.FormBody

object Parameter {

    /**
     * Sends the action "getChlidStatic" with only a user id and page id, while the overload
     * further down also sends "lasttime".
     */
    fun getChlidStatic(userId: String, pageid: String): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getChlidStatic")
                .add("user_id", userId)
                .add("pageid", pageid)
    }

    fun getEnomLIplist(): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getEnomLIplist")
    }

    /**
     * Sends ip, remark, ptype and enom from the model, each under a key equal to its field name;
     * FormBody.Builder URL-encodes names and values, so callers pass raw text.
     */
    fun addNewUserEnom(params: CommitAddDomain): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "addNewUserEnom")
                .add("ip", params.ip)
                .add("remark", params.remark)
                .add("ptype", params.ptype)
                .add("enom", params.enom)
    }


    fun getDailiTouzhuLog(params: BettingAllParams): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getDailiTouzhuLog")
                .add("lasttime", params.lasttime)
                .add("pageid", params.pageid)
                .add("type", params.type)
                .add("username", params.username)
    }

    /**
     * Adds tradtype and child_uid on top of the paging fields, which the shorter transaction lists
     * below leave out.
     */
    fun getChildTradLog(params: AransactionParams): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getChildTradLog")
                .add("lasttime", params.lasttime)
                .add("pageid", params.pageid)
                .add("tradtype", params.tradtype)
                .add("child_uid", params.child_uid)
                .add("username", params.username)
    }

    /**
     * The caller's mPageId is sent under the key "pageid".
     */
    fun getUserJoinCodeList(actype: String, mPageId: String): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getUserJoinCodeList")
                .add("actype", actype)
                .add("pageid", mPageId)

    }

    fun getUsefulEnomList(actype: String): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getUsefulEnomList")
                .add("actype", actype)

    }

    /**
     * Sends only the action name, which starts with a capital letter, unlike the other actions
     * here.
     */
    fun applyDaili(): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "ApplyDaili")
    }

    fun getFPInfoBy0(tag: String): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getFPInfoBy0")
                .add("tag", tag)
    }

    fun getUserEnomList(actype: String): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getUserEnomList")
                .add("actype", actype)
    }

    /**
     * 添加推广码
     */
    fun createJoinCode(params: RebateSubmit): FormBody.Builder {
        // Besides actype and eid, sends seven values from the model, vssc through vlhc, each under
        // a key equal to its field name.
        return FormBody.Builder()
                .add("ac", "createJoinCode")
                .add("actype", params.actype)
                .add("eid", params.eid)
                .add("vssc", params.vssc)
                .add("vpcdd", params.vpcdd)
                .add("vk3", params.vk3)
                .add("vpk10", params.vpk10)
                .add("v3d", params.v3d)
                .add("v11x5", params.v11x5)
                .add("vlhc", params.vlhc)
    }

    fun BindEnomParam(id: String, eid: String): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "BindEnomParam")
                .add("id", id)
                .add("eid", eid)
    }

    /**
     * Sends either a search term or a user id, never both, because an empty user_id switches the
     * key to "search" and the value to request.search. Example: user_id "" and search "abc" give
     * search=abc, while user_id "42" gives user_id=42 and the search text is dropped.
     */
    fun getDailiStaticData(request: PutRepotBean): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getDailiStaticData")
                .add("lasttime", request.lasttime)
                .add(if (request.user_id.isEmpty()) "search" else "user_id", if (request.user_id.isEmpty()) request.search else request.user_id)

    }

    fun getChlidStatic(request: PutSubordinateBean): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getChlidStatic")
                .add("lasttime", request.lasttime)
                .add("pageid", request.pageid)
                .add("user_id", request.user_id)

    }

    /**
     * Uses the same action value as getChildTradLog but adds only pageid, lasttime and username,
     * without tradtype or child_uid.
     */
    fun getDailiCenterTradList(params: AransactionParams): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getChildTradLog")
                .add("pageid", params.pageid)
                .add("lasttime", params.lasttime)
                .add("username", params.username)
    }

    /**
     * This function, postDailiCenterTradList and getNextPayPriceList differ only in the action
     * value, and each sends pageid, lasttime and username from the model.
     */
    fun getNextGetPriceList(request: AransactionParams): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getNextGetPriceList")
                .add("pageid", request.pageid)
                .add("lasttime", request.lasttime)
                .add("username", request.username)
    }

    fun postDailiCenterTradList(request: AransactionParams): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "postDailiCenterTradList")
                .add("pageid", request.pageid)
                .add("lasttime", request.lasttime)
                .add("username", request.username)
    }

    fun getNextPayPriceList(request: AransactionParams): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getNextPayPriceList")
                .add("pageid", request.pageid)
                .add("lasttime", request.lasttime)
                .add("username", request.username)
    }

    fun getSpecialContent(): FormBody.Builder {
        return FormBody.Builder()
                .add("ac", "getSpecialContent")
    }

    // 获取分享界面url.
    fun getShareInfoRequest(tg_code: String): BXRequest {
        val request = BXRequest()
        // The tag string is reused as obj and as the "ac" value, so changing it changes all three.
        request.tag = "GetOpeninstallUrl"
        request.obj = request.tag
        request.reqFlag = 27
        // Parameters go into a plain map on the request instead of a form builder.
        val map = HashMap<String, String>()
        map["ac"] = request.tag
        map["tg_code"] = tg_code
        request.paramMap = map
        return request
    }
}
