/*
 * Fetches rebate information for a caller-supplied tag and passes the outcome to a
 * RebateOddesContract view. The constructor looks up an IHttp binder through RePlugin and
 * registers itself with the view. getInfo builds a POST request with getFPInfoBy0 and sends it
 * from a thread-pool task. The response is parsed into RebateInfo, and each outcome goes through
 * HttpUtils.post to refreshUI, showError or the login screen. After onDestory clears the view,
 * later callbacks do nothing.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.RebateInfo
import co.galrilor.android.plugin.proxycenter.presenter.contract.RebateOddesContract

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

import java.util.HashMap

class RebateOddesPresenter (mView: RebateOddesContract.View) :
    RebateOddesContract.Presenter {
    /**
     * Nullable so onDestory can release it; every callback uses ?. so responses arriving after
     * destruction are dropped.
     */
    private var mView: RebateOddesContract.View? = null
    private var iHttpBinder: IHttp? = null

    init {
        this.mView = mView
        // Null when the binder is not available, in which case getInfo falls back to the exec
        // extension.
        val iBinder: IBinder? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iBinder != null) {
            iHttpBinder = IHttp.Stub.asInterface(iBinder)
        }
        mView.setPresenter(this)
    }

     override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

     override fun start() {
    }
     override fun getInfo(t:String) {
        // Captured at call time, so the worker task keeps this value even if onDestory clears the
        // field before the task runs.
        val httpBinder = iHttpBinder
        val request: BXRequest = getFPInfoBy0(t)
        try {
            ThreadPoolUtils.execute {
                val callBack: HttpCallBack.Stub = object : HttpCallBack.Stub(){
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (RebateInfo::class.java == String::class.java) {
                                HttpUtils.post { // 设置数据
                                    val entity: RebateInfo? = res as RebateInfo
                                    if (entity != null) {
                                        // msg 0 passes data to refreshUI; any other value shows
                                        // param as the error text.
                                        if (entity.msg == 0) {
                                            mView?.refreshUI(entity.data)
                                        } else {
                                            mView?.showError(entity.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // A parse exception skips the posted block and lands in the catch
                                // below, which shows a generic failure message.
                                val entity: RebateInfo = Gson().fromJson(res, RebateInfo::class.java)
                                HttpUtils.post { // 设置数据

                                    if (entity != null) {
                                        if (entity.msg == 0) {
                                            mView?.refreshUI(entity.data)
                                        } else {
                                            mView?.showError(entity.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (throwable: Exception) {
                            // 解析数据失败
                            HttpUtils.post {
                                Log.d("errLog", throwable.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        // Transport failures pass the error string to the view unchanged.
                        HttpUtils.post { mView?.showError(errorString) }
                    }

                    // This callback opens LoginActivity in the user plugin, using the shared
                    // CommonInit context.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post { // 跳转登录界面
                            RePlugin.startActivity(
                                CommonInit.ctx as Context,
                                Intent(),
                                "co.galrilor.android.plugin.user",
                                "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                        }
                    }
                }
                // With no binder the request goes through exec, and otherwise through the binder's
                // callHttp; both receive the same callback.
                if (httpBinder == null) {
                    exec(request, callBack)
                } else {
                    httpBinder.callHttp(request, callBack)
                }
            }
        } catch (throwable: Exception) {
        }
    }

    /**
     * The method name serves as the request tag, the obj and the "ac" parameter, while the
     * caller's tag is sent as "tag".
     */
    private fun getFPInfoBy0(tag: String): BXRequest {
        val request = BXRequest()
        request.tag = "getFPInfoBy0"
        request.obj = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val paramsMap =
            HashMap<String, String>()
        paramsMap["ac"] = request.tag
        paramsMap["tag"] = tag
        request.paramMap = paramsMap
        return request
    }
}
