/*
 * Fetches a page of betting records for a view and hands back either the parsed list or an error
 * message. The constructor looks up an HTTP binder through RePlugin. getInfo or
 * getBettingLotteryData builds a POST request with getDailiTouzhuLog and then, inside
 * ThreadPoolUtils.execute, sends it through that binder, or through the exec extension when no
 * binder was found. The callback parses the JSON reply with Gson and passes every view update to
 * HttpUtils.post. onDestory clears the view and binder, so callbacks that arrive later reach no
 * view.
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
import co.galrilor.android.plugin.proxycenter.model.BettingAllInfo
import co.galrilor.android.plugin.proxycenter.model.BettingAllListData
import co.galrilor.android.plugin.proxycenter.model.params.BettingAllParams
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class BettingPresenter constructor(mView: BettingView) {
    /**
     * Kept nullable so onDestory can clear it; every callback reaches it through mView?., so
     * results arriving after teardown are dropped.
     */
    private var mView: BettingView? = mView

    /**
     * Stays null when fetchBinder returns null, in which case requests are sent with bx.exec
     * instead.
     */
    private var iHttpBinder: IHttp? = null

    init {
        RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")?.let {
            iHttpBinder = IHttp.Stub.asInterface(it)
        }
    }

    fun onDestory() {
        this.iHttpBinder = null
        this.mView = null
    }

    fun getBettingLotteryData(mParams: BettingAllParams) {
        // The local copy is captured by the worker lambda, so the send uses the binder present at
        // call time even if onDestory nulls the field first.
        val iHttpBinder = iHttpBinder
        // The request is built on the calling thread, before the work is handed to the pool.
        val bx = getDailiTouzhuLog(mParams)
        try {
            ThreadPoolUtils.execute {
                val callback = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {

                            if (BettingAllInfo::class.java == String::class.java) {
                                HttpUtils.post {
                                    val info = res as BettingAllInfo
                                    if (info != null) {
                                        if (info.msg == 0) {
                                            mView?.refreshUI(info.data as List<BettingAllListData>)
                                        } else {
                                            mView?.showError(info.param)
                                        }

                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // Malformed JSON makes Gson throw, and the catch below reports a
                                // generic failure message to the view.
                                val info: BettingAllInfo? = Gson().fromJson(res, BettingAllInfo::class.java)
                                HttpUtils.post {
                                    if (info != null) {
                                        // A msg of 0 delivers the list; any other value passes
                                        // info.param to showError as the message.
                                        if (info.msg == 0) {
                                            mView?.refreshUI(info.data as List<BettingAllListData>)
                                        } else {
                                            mView?.showError(info.param)
                                        }
                                    } else {
                                        mView?.showError(null)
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

                    // The error string from the HTTP layer goes to the view unchanged.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showError(errorString)
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            // The login screen is opened from CommonInit.ctx, so the view gets
                            // neither refreshUI nor showError for this response.
                            CommonInit.ctx.let {
                                RePlugin.startActivity(it, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                            }
                        }
                    }
                }
                if (iHttpBinder == null) {
                    bx.exec(callback)
                } else {
                    iHttpBinder?.callHttp(bx, callback)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * The tag is reused as bx.obj and as the "ac" parameter, so all three always carry the same
     * name.
     */
    fun getDailiTouzhuLog(mParams: BettingAllParams): BXRequest {
        val bx = BXRequest()
        bx.tag = "getDailiTouzhuLog"
        bx.obj = bx.tag
        bx.method = "POST"
        bx.reqFlag = 31
        val params = HashMap<String, String>()
        params["ac"] = bx.tag
        params["lasttime"] = mParams.lasttime
        params["pageid"] = mParams.pageid
        params["type"] = mParams.type
        params["username"] = mParams.username
        bx.paramMap = params
        return bx
    }

    /**
     * Only forwards to getBettingLotteryData, with no extra checks.
     */
    fun getInfo(mParams: BettingAllParams) {
        getBettingLotteryData(mParams)
    }
}
