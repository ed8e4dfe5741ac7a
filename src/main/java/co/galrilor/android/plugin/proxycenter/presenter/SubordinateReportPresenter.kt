/*
 * Fetches a subordinate report from the server and passes the parsed result to a view.
 * Construction looks up an HTTP binder exported by another plugin and registers the presenter with
 * its view. getInfo builds a POST request, then sends it from a thread-pool task. Each callback
 * hands its view updates to HttpUtils.post. onDestory clears the view and binder, so callbacks
 * that arrive afterwards reach no view.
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
import co.galrilor.android.plugin.proxycenter.model.SubordnateReportInfo
import co.galrilor.android.plugin.proxycenter.model.params.PutSubordinateBean
import co.galrilor.android.plugin.proxycenter.presenter.contract.SubordinateReportContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class SubordinateReportPresenter(mView: SubordinateReportContract.View) : SubordinateReportContract.Presenter {
    /**
     * Nullable so that onDestory can drop it, and every view call uses ?. so a late callback after
     * teardown does nothing.
     */
    private var mView: SubordinateReportContract.View? = mView
    private var iHttpBinder: IHttp? = null
    init {
        // The lookup runs once per presenter; if it yields null, iHttpBinder stays null and
        // getInfo sends through exec instead.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView.setPresenter(this)
    }

    override fun onDestory() {
        // A request already in flight keeps the binder it copied into a local in getInfo, so
        // clearing the field does not cancel it.
        iHttpBinder = null
        mView = null
    }

    override fun start() {

    }

    override fun getInfo(params: PutSubordinateBean) {
        // Copying to a local fixes which transport this request uses, even if onDestory nulls the
        // field before the pooled task runs.
        val binder = iHttpBinder
        // The request is built on the caller's thread, before the work is handed to the pool.
        val bx = getChlidStatic(params)
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (SubordnateReportInfo::class.java!! == String::class.java!!) {
                                HttpUtils.post {
                                    val info = res as SubordnateReportInfo
                                    if (info != null) {
                                        if (info.msg == 0) {
                                            mView?.refreshUI(info.data)
                                        } else {
                                            mView?.showError(info.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // Parsing runs on the callback thread, and only the view calls are
                                // handed to HttpUtils.post. Gson returns null for an empty body,
                                // which ends in showError(null). Malformed JSON throws, and that
                                // is logged and shown as a failure.
                                val info = Gson().fromJson<SubordnateReportInfo>(res, SubordnateReportInfo::class.java!!)
                                HttpUtils.post {
                                    if (info != null) {
                                        // A msg of 0 counts as success and its data is shown; any
                                        // other value sends info.param to showError.
                                        if (info.msg == 0) {
                                            mView?.refreshUI(info.data)
                                        } else {
                                            mView?.showError(info.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // The log call and the fixed failure message are posted together, so a
                            // parse error reaches the view only through the posted block.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            // Transport failures pass the callback's errorString to the view
                            // unchanged.
                            mView?.showError(errorString)
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            // The login screen of the user plugin is started with the application
                            // context from CommonInit, not the view, so this still runs after
                            // onDestory.
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                    "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // fall back to the local http implementation when the plugin binder is unavailable
                if (binder == null) {
                    exec(bx, callBack)
                } else {
                    binder.callHttp(bx, callBack)
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun getChlidStatic(params: PutSubordinateBean): BXRequest {
        val bxRequest = BXRequest()
        // The tag is reused as obj and as the "ac" parameter, so all three carry the same string.
        bxRequest.tag = "getChlidStatic"
        bxRequest.obj = bxRequest.tag
        bxRequest.method = "POST"
        bxRequest.reqFlag = 31


        val map = HashMap<String, String>()
        map.put("ac", bxRequest.tag)
        map.put("lasttime", params.lasttime)
        map.put("pageid", params.pageid)
        // Only these three fields of params are sent, next to the "ac" action name.
        map.put("user_id", params.user_id)

        bxRequest.paramMap = map
        return bxRequest
    }

}
