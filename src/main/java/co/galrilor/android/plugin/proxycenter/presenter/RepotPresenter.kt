/*
 * Fetches report data for a PutRepotBean and passes the outcome to a RepotContract.View. The
 * constructor looks up an IHttp binder from the http plugin and registers itself with the view.
 * getInfo builds a POST request with getDailiStaticData and sends it on a pool thread, through the
 * binder or, if there is none, through exec. Its callback turns the JSON reply into refreshUI,
 * showError or a jump to the login screen. onDestory clears the view and the binder, so replies
 * that arrive later reach no view.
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
import co.galrilor.android.plugin.proxycenter.model.RepotInfo
import co.galrilor.android.plugin.proxycenter.model.params.PutRepotBean
import co.galrilor.android.plugin.proxycenter.presenter.contract.RepotContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class RepotPresenter(mView: RepotContract.View) : RepotContract.Presenter {
    private var mView: RepotContract.View? = mView
    private var iHttpBinder: IHttp? = null

    init {
        // If the http plugin gives no binder, iHttpBinder stays null and getInfo sends requests
        // through exec instead.
        val iHttp = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iHttp != null) {
            iHttpBinder = IHttp.Stub.asInterface(iHttp)
        }
        mView.setPresenter(this)
    }

    /**
     * After this, every mView?.-guarded call in a pending callback does nothing.
     */
    override fun onDestory() {
        this.iHttpBinder = null
        this.mView = null
    }

    override fun start() {

    }

    override fun getInfo(params: PutRepotBean) {
        // The local copy fixes which transport the queued runnable uses, even if onDestory clears
        // the field first. It also lets the non-null branch call callHttp without a null check.
        val iHttpBinder = this.iHttpBinder
        val request = getDailiStaticData(params)
        try {
            ThreadPoolUtils.execute(Runnable {
                val b = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (RepotInfo::class.java == String::class.java) {
                                HttpUtils.post {
                                    val info = res as RepotInfo
                                    if (info != null) {
                                        // A msg of 0 sends data to refreshUI. Any other msg, 505
                                        // included, sends param to showError.
                                        if (info.msg == 0) {
                                            mView?.refreshUI(info?.data)
                                        } else if (info?.msg == 505) {
                                            mView?.showError(info?.param)
                                        } else {
                                            mView?.showError(info?.param)
                                        }
                                    } else {//结构解析错误
                                        mView?.showError(null)
                                    }
                                }

                            } else {
                                // Gson maps the raw JSON string onto RepotInfo here, on the
                                // callback thread, before the result is posted.
                                val info = Gson().fromJson(res, RepotInfo::class.java)
                                HttpUtils.post {
                                    if (info != null) {
                                        if (info.msg == 0) {
                                            mView?.refreshUI(info?.data)
                                        } else if (info?.msg == 505) {
                                            mView?.showError(info?.param)
                                        } else {
                                            mView?.showError(info?.param)
                                        }
                                    } else {//结构解析错误
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A parse failure is logged, and the view gets it as an
                            // error.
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

                    // The view is emptied with noDatas(""), and LoginActivity is started from the
                    // user plugin through RePlugin.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            mView?.noDatas("")
                            RePlugin.startActivity(
                                CommonInit.ctx,
                                Intent(),
                                "co.galrilor.android.plugin.user",
                                "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                        }
                    }
                }
                if (iHttpBinder == null) {
                    exec(request, b)
                } else {
                    iHttpBinder.callHttp(request, b)
                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * The tag does three jobs: it is the request tag, it is obj, and it is the "ac" parameter. The
     * request always sends ac and lasttime, plus one id-or-search field.
     */
    private fun getDailiStaticData(pb: PutRepotBean): BXRequest {
        val br = BXRequest()
        br.tag = "getDailiStaticData"
        br.obj = br.tag
        val paramMap = HashMap<String, String>()
        paramMap.put("ac", br.tag)
        paramMap.put("lasttime", pb.lasttime)
        // Only an empty user_id switches the field. For example, user_id "" with search "abc"
        // sends search=abc, and user_id "42" sends user_id=42 and drops search.
        paramMap.put(if (pb.user_id.length == 0) "search" else "user_id", if (pb.user_id.length == 0) pb.search else pb.user_id)
        br.paramMap = paramMap
        br.method = "POST"
        br.reqFlag = 31
        return br
    }


}
