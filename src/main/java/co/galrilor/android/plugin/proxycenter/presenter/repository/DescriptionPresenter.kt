/*
 * Loads description data for a view over a plugin HTTP service and reports the outcome back to
 * that view. The constructor looks up the HTTP plugin's binder and then registers itself with the
 * view. getInfo builds the request from getSpecialContent and sends it from a pooled thread,
 * through the binder when one was found and through the local exec otherwise. Callback results are
 * posted with HttpUtils.post before they touch the view. onDestory clears the binder and the view,
 * and the view calls all use safe calls, so results that arrive later are dropped.
 */
package co.galrilor.android.plugin.proxycenter.presenter.repository

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils

import android.content.Intent
import android.util.Log

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.ProxyDescriptionInfo
import co.galrilor.android.plugin.proxycenter.presenter.contract.DescriptionContract

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

import java.util.HashMap

class DescriptionPresenter(mView: DescriptionContract.View) : DescriptionContract.Presenter {

    /**
     * Stays null when fetchBinder finds nothing, which makes getInfo use exec instead.
     */
    private var iHttpBinder: IHttp? = null

    /**
     * Nullable so that onDestory can release the view.
     */
    var mView: DescriptionContract.View? = mView
    init {
        val httpBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (httpBinder != null) {
            // 获得Binder连接
            iHttpBinder = IHttp.Stub.asInterface(httpBinder)
        }
        // Runs after the binder lookup, so the presenter is fully set up before the view holds it.
        mView.setPresenter(this)
    }
    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {

    }

    override fun getInfo() {
        val iHttpBinder = this.iHttpBinder
        var bxRequest = getSpecialContent()
        try {
            ThreadPoolUtils.execute(Runnable {
                val httpCallBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (ProxyDescriptionInfo::class.java==String::class.java){
                                HttpUtils.post {
                                    var proxyDescriptionInfo: ProxyDescriptionInfo? = res as ProxyDescriptionInfo
                                    if (proxyDescriptionInfo != null) {
                                        if (proxyDescriptionInfo.msg==0) {
                                            mView?.refreshUI(proxyDescriptionInfo.data!!)
                                        } else {
                                            mView?.showError(proxyDescriptionInfo.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            }else {
                                // Parsing happens on the callback thread, so a malformed body
                                // throws into the catch below and the view is shown the generic
                                // error.
                                var proxyDescriptionInfo: ProxyDescriptionInfo = Gson().fromJson(res, ProxyDescriptionInfo::class.java)
                                HttpUtils.post {
                                    if (proxyDescriptionInfo != null) {
                                        // A msg of 0 passes data to refreshUI. Any other value
                                        // sends param to showError.
                                        if (proxyDescriptionInfo.msg==0) {
                                            mView?.refreshUI(proxyDescriptionInfo.data!!)
                                        } else {
                                            mView?.showError(proxyDescriptionInfo.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Logging and the error are posted together, so the view is updated
                            // only through HttpUtils.post.
                            HttpUtils.post {
                                Log.d(
                                    "errLog",
                                    e.message
                                )
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    override fun onFail(
                        reqObj: String?,
                        errorString: String
                    ) {
                        // The transport's error text reaches the view unchanged.
                        HttpUtils.post { mView?.showError(errorString) }
                    }

                    // For this callback the login activity of the user plugin is started, using
                    // CommonInit.ctx and an empty Intent, and the view is not notified.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(
                                CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                        }
                    }
                }
                // With no binder the request goes out through the local exec, using the same
                // callback.
                if (iHttpBinder == null) {
                    exec(bxRequest, httpCallBack)
                } else {
                    iHttpBinder.callHttp(bxRequest, httpCallBack)
                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * Builds a fresh request on every call. The tag also serves as obj and as the "ac" parameter,
     * so all three carry the same text.
     */
    fun getSpecialContent(): BXRequest {
        var bxRequest = BXRequest()
        bxRequest.tag = "getSpecialContent"
        bxRequest.obj = bxRequest.tag
        bxRequest.method = "POST"
        bxRequest.reqFlag = 31
        var params = HashMap<String, String>()
        params.put("ac", bxRequest.tag)
        bxRequest.paramMap = params
        return bxRequest
    }
}
