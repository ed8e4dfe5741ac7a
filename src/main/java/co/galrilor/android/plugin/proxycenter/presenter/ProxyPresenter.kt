/*
 * Presenter for a proxy screen. On construction it fetches an HTTP binder from another plugin
 * through RePlugin and registers itself with the view. getInfo sends the request built by
 * applyDaili on a pool thread and parses the JSON reply into ProxySubmitInfo. The outcome is
 * handed to HttpUtils.post, which tells the view of success or shows an error, and a 40000 reply
 * opens the login activity of the user plugin.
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
import co.galrilor.android.plugin.proxycenter.model.ProxySubmitInfo
import co.galrilor.android.plugin.proxycenter.presenter.contract.ProxyContract

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

import java.util.HashMap

class ProxyPresenter(mView: ProxyContract.View): ProxyContract.Presenter {

    /**
     * Nullable so onDestory can drop it; every callback reaches the view through ?., so replies
     * arriving after onDestory do nothing.
     */
    private var mView: ProxyContract.View? = mView
    private var iHttpBinder: IHttp? = null
    init {
        // If this lookup yields null, iHttpBinder stays null and getInfo sends the request through
        // the local exec path instead.
        val iHttp = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iHttp != null) {
            iHttpBinder = IHttp.Stub.asInterface(iHttp)
        }
        mView.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {
    }

    override fun getInfo() {
        // Read into a local before the task runs, so an onDestory in between does not change which
        // path this call uses.
        val binder = iHttpBinder
        // Each read of applyDaili builds a new request, so no state is shared between calls.
        val request = applyDaili
        try {
            ThreadPoolUtils.execute(Runnable {
                val callback = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // A null parse result leads to showError(null), and a parse exception
                            // goes to the catch below.
                            val data: ProxySubmitInfo? = Gson().fromJson(res, ProxySubmitInfo::class.java)
                            HttpUtils.post {
                                val info: ProxySubmitInfo? = data
                                if (info != null) {
                                    // A msg of 0 counts as success; any other value shows
                                    // info.param as the error text.
                                    if (info.msg == 0) {
                                        mView?.proxyResultOK()
                                    } else {
                                        mView?.showError(info.param)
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
                        }
                    }

                    // Session no longer valid: send the user to the login screen
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                    "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // Fall back to the local HTTP implementation when the plugin binder is unavailable
                if (binder == null) {
                    request.exec(callback)
                } else {
                    binder.callHttp(request, callback)
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * The getter builds a new request on every access, reusing the tag "ApplyDaili" as obj and as
     * the "ac" form parameter.
     */
    val applyDaili: BXRequest
        get() {
            val req = BXRequest()
            req.tag = "ApplyDaili"
            req.obj = req.tag
            req.method = "POST"
            req.reqFlag = 31
            val params = HashMap<String, String>()
            params["ac"] = req.tag
            req.paramMap = params
            return req
        }
}
