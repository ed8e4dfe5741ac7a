/*
 * Loads one page of withdrawal records over HTTP for a view and reports either the data or an
 * error back to it. The constructor looks up an IHttp binder through RePlugin and registers this
 * presenter with the view. getInfo builds a POST request from the paging parameters and sends it
 * from a ThreadPoolUtils task. Each callback hands its view update to HttpUtils.post. onDestory
 * clears both the binder and the view, so any response that arrives afterwards updates nothing.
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
import co.galrilor.android.plugin.proxycenter.model.WithdrawalsInfo
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.contract.WithdrawalsContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class WithdrawalsPresenter(mView: WithdrawalsContract.View) : WithdrawalsContract.Presenter {

    private var mView: WithdrawalsContract.View? = mView
    private var iHttpBinder: IHttp? = null

    init {
        // If the binder is not available, iHttpBinder stays null and getInfo sends requests
        // through the exec extension instead.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder");
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {

    }

    override fun getInfo(params: AransactionParams) {
        // The binder is read once, before the task is queued, so clearing it in onDestory does not
        // change which path an already queued request takes.
        val h = iHttpBinder
        val bx = getNextGetPriceList(params)
        try {
            ThreadPoolUtils.execute {
                val b = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // A JSON parse failure is caught below and shown as a generic failure
                            // message.
                            val r: WithdrawalsInfo? = Gson().fromJson(res, WithdrawalsInfo::class.java)
                            HttpUtils.post {
                                if (r != null) {
                                    // A msg of 0 means success; any other value shows r.param as
                                    // the error text.
                                    if (r.msg == 0) {
                                        // mView is read when the posted block runs, so results
                                        // arriving after onDestory are dropped.
                                        mView?.refreshUI(r.data)
                                    } else {
                                        mView?.showError(r.param)
                                    }
                                } else {
                                    mView?.showError(null)
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showError(errorString)
                        }
                    }

                    // Session expired: open the login screen of the user plugin.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }

                // A missing binder falls back to exec; otherwise the request is sent through the
                // binder.
                if (h == null) {
                    exec(bx, b)
                } else {
                    h.callHttp(bx, b)
                }
            }
        } catch (e: Exception) {

        }
    }

    private fun getNextGetPriceList(params: AransactionParams): BXRequest {
        val request = BXRequest()
        request.tag = "getNextGetPriceList"
        request.obj = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val map: MutableMap<String, String> = HashMap()
        // The "ac" parameter carries the same value as the tag, here "getNextGetPriceList".
        map["ac"] = request.tag
        map["pageid"] = params.pageid
        map["lasttime"] = params.lasttime
        map["username"] = params.username
        request.paramMap = map
        return request
    }


}
