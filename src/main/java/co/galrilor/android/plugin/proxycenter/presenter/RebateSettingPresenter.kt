/*
 * Presents three backend operations to a view: two lookups of `DomainManageInfo` by `actype` and
 * one submission of a `RebateSubmit`. Each public call builds a `BXRequest` on the caller's
 * thread, then sends it from a `ThreadPoolUtils` worker. The worker sends it either through the
 * http plugin's `IHttp` binder or through the request's own `exec`. The callback parses the JSON
 * body with Gson on the thread that invokes it and routes the view update through
 * `HttpUtils.post`. A `msg` of 0 counts as success, and any other value shows `param` as the
 * error. `onDestory` clears the view, so results that arrive afterwards are dropped by the
 * `mView?.` checks.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.DomainManageInfo
import co.galrilor.android.plugin.proxycenter.model.RebateSubmitInfo
import co.galrilor.android.plugin.proxycenter.model.params.RebateSubmit
import co.galrilor.android.plugin.proxycenter.presenter.contract.RebateSettingContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class RebateSettingPresenter : RebateSettingContract.Presenter {
    /**
     * Nullable so that `onDestory` can detach the view; every callback reads it at delivery time,
     * not at request time.
     */
    internal var mView: RebateSettingContract.View? = null
    /**
     * Stays null when the http plugin exposes no binder; each request then goes through `bx.exec`
     * instead.
     */
    private var iHttpBinder: IHttp? = null

    /**
     * Looks the binder up once, by plugin name and binder name, before registering with the view,
     * so any call the view makes from `setPresenter` already sees the chosen transport.
     */
    constructor(mView: RebateSettingContract.View) {
        this.mView = mView
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView.setPresenter(this)
    }
    /**
     * Nulling the binder affects only later calls: a request already started keeps the binder it
     * copied into its local `binder`.
     */
    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    /**
     * No initial load; the view triggers each request explicitly.
     */
    override fun start() {

    }

    /**
     * Requests the `getUserEnomList` list for `actype`; on success the data goes to
     * `refreshUIEID`, while `getInfo` sends its data to `refreshUI`.
     */
    override fun getInfoEID(actype:String) {
        // Copied to a local so that the worker uses the transport chosen at call time, even if
        // `onDestory` runs before the Runnable starts.
        val binder = iHttpBinder
        val bx = getUserEnomList(actype)
        try {
            ThreadPoolUtils.execute(Runnable {
                // A `HttpCallBack.Stub` so the same object works both when passed across the
                // binder and when given to the in-process `exec`.
                val b = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (DomainManageInfo::class.java == String::class.java) {
                                HttpUtils.post {
                                    val info = res as DomainManageInfo
                                    mView?.let {
                                        if (info != null) {
                                            // A `msg` of 0 passes `info.data` to the view; any
                                            // other code, for example 1, shows `info.param` as the
                                            // error text.
                                            if (info.msg == 0) {
                                                it.refreshUIEID(info.data)
                                            } else {
                                                it.showError(info.param)
                                            }
                                        } else {
                                            it.showError(null)
                                        }
                                    }

                                }
                            } else {
                                // Parsing runs on the worker thread, and only the view update is
                                // posted. A malformed body throws, and the catch below logs it
                                // and calls showError.
                                val info: DomainManageInfo = Gson().fromJson(res, DomainManageInfo::class.java)
                                HttpUtils.post {
                                    mView?.let {
                                        if (info != null) {
                                            if (info.msg == 0) {
                                                it.refreshUIEID(info.data)
                                            } else {
                                                it.showError(info.param)
                                            }
                                        } else {
                                            // A null parse result, which Gson can return for some
                                            // bodies, shows an error with no message.
                                            it.showError(null)
                                        }
                                    }

                                }
                            }
                        } catch (e: Exception) {
                            // Parse or dispatch failures are logged under the `errLog` tag, and
                            // the view gets a fixed failure message; both run inside the posted
                            // block.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    // A failed request shows its error.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showError(errorString)
                        }
                    }

                    // This response makes the callback open the user plugin's `LoginActivity`
                    // through RePlugin, using the shared `CommonInit.ctx` and an empty Intent. The
                    // view itself gets no callback here, so it gets no error either.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // fall back to the in-process client when the http plugin binder is unavailable
                if (binder == null) {
                    bx.exec(b)
                } else {
                    // The plugin performs the request and reports back through `b`, so the
                    // callback may run on a thread the plugin chooses; hence every view update
                    // goes through `HttpUtils.post`.
                    binder.callHttp(bx, b)
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Same flow as `getInfoEID`, but it sends `getUsefulEnomList` and delivers success to
     * `refreshUI`.
     */
    override fun getInfo(actype:String) {
        val binder = iHttpBinder
        val bx = getUsefulEnomList(actype)
        try {
            ThreadPoolUtils.execute(Runnable {
                val b = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (DomainManageInfo::class.java == String::class.java) {
                                HttpUtils.post {
                                    val info = res as DomainManageInfo
                                    mView?.let {
                                        if (info != null) {
                                            if (info.msg == 0) {
                                                it.refreshUI(info.data)
                                            } else {
                                                it.showError(info.param)
                                            }
                                        } else {
                                            it.showError(null)
                                        }
                                    }

                                }
                            } else {
                                // Parsed before posting, as in `getInfoEID`, so a bad body is
                                // caught here and reported through the fixed failure message.
                                val info: DomainManageInfo = Gson().fromJson(res, DomainManageInfo::class.java)
                                HttpUtils.post {
                                    mView?.let {
                                        if (info != null) {
                                            if (info.msg == 0) {
                                                it.refreshUI(info.data)
                                            } else {
                                                it.showError(info.param)
                                            }
                                        } else {
                                            it.showError(null)
                                        }
                                    }

                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }
                    // The transport's error string reaches the view unchanged.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showError(errorString)
                        }
                    }

                    // Same login redirect as the other two operations.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                if (binder == null) {
                    bx.exec(b)
                } else {
                    binder.callHttp(bx, b)
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the `createJoinCode` request; success carries no data, only the `isSubmitOk` signal.
     */
    override fun submitDominName(params: RebateSubmit) {
        val binder = iHttpBinder
        val bx = getCreateJoinCode(params)
        try {
            ThreadPoolUtils.execute(Runnable {
                val b = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (RebateSubmitInfo::class.java == String::class.java) {
                                HttpUtils.post {
                                    val info = res as RebateSubmitInfo
                                    mView?.let {
                                        if (info != null) {
                                            // Only a `msg` of 0 confirms the submission; other
                                            // codes show `info.param`.
                                            if (info.msg == 0) {
                                                it.isSubmitOk()
                                            } else {
                                                it.showError(info.param)
                                            }
                                        } else {
                                            it.showError(null)
                                        }
                                    }

                                }
                            } else {
                                val info: RebateSubmitInfo = Gson().fromJson(res, RebateSubmitInfo::class.java)
                                HttpUtils.post {
                                    mView?.let {
                                        if (info != null) {
                                            if (info.msg == 0) {
                                                it.isSubmitOk()
                                            } else {
                                                it.showError(info.param)
                                            }
                                        } else {
                                            it.showError(null)
                                        }
                                    }

                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    // Transport failures show their own text, not the fixed parse-failure message.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showError(errorString)
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                if (binder == null) {
                    bx.exec(b)
                } else {
                    binder.callHttp(bx, b)
                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * Builds an eleven-entry form: `ac`, `actype`, `eid` and the eight `v*` values copied from
     * `params`. The tag serves as request tag, as `obj` and as the `ac` action name, so these
     * three always agree.
     */
    private fun getCreateJoinCode(params: RebateSubmit): BXRequest {
        val request = BXRequest()
        request.tag = "createJoinCode"
        request.`obj` = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val paramMap = HashMap<String, String>()
        // The cast holds because `tag` was assigned a String a few lines above.
        paramMap["ac"] = request.tag as String
        paramMap["actype"] = params.actype
        paramMap["eid"] = params.eid
        paramMap["vssc"] = params.vssc
        paramMap["vpcdd"] = params.vpcdd
        paramMap["vk3"] = params.vk3
        paramMap["vpk10"] = params.vpk10
        paramMap["v3d"] = params.v3d
        paramMap["v11x5"] = params.v11x5
        paramMap["vlhc"] = params.vlhc
        paramMap["vother"] = params.vother
        request.paramMap = paramMap
        return request
    }

    /**
     * Two-entry form: `ac` set to the tag and the caller's `actype`.
     */
    private fun getUsefulEnomList(actype: String): BXRequest {
        val request = BXRequest()
        request.tag = "getUsefulEnomList"
        request.`obj` = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val paramMap = HashMap<String, String>()
        paramMap["ac"] = request.tag as String
        paramMap["actype"] = actype
        request.paramMap = paramMap
        return request
    }

    /**
     * Same shape as `getUsefulEnomList`; only the tag, and therefore the `ac` value, differs.
     */
    private fun getUserEnomList(actype:String):BXRequest{
        val request = BXRequest()
        request.tag = "getUserEnomList"
        request.`obj` = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val paramMap = HashMap<String, String>()
        paramMap["ac"] = request.tag as String
        paramMap["actype"] = actype
        request.paramMap = paramMap
        return request
    }
}
