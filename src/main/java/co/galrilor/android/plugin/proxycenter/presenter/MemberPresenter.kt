/*
 * Fetches member data for a view and hands the outcome back to it. getInfo builds a POST request
 * from a PutMemberBean, sends it on a pool thread through the http plugin's binder or, if there is
 * no binder, through exec, and passes results to the view through HttpUtils.post. The view and
 * binder are set in init and cleared by onDestory. Callbacks read mView only when they deliver, so
 * responses that arrive after onDestory reach no view.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.os.RemoteException
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.MemberInfo
import co.galrilor.android.plugin.proxycenter.model.params.PutMemberBean
import co.galrilor.android.plugin.proxycenter.presenter.contract.MemberContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class MemberPresenter(mView: MemberContract.View) : MemberContract.Presenter {
    /**
     * This is nullable so onDestory can drop the view, and every callback reaches it through a
     * safe call.
     */
    private var mView: MemberContract.View? = null
    private var iHttpBinder: IHttp? = null

    init {
        this.mView = mView
        // The binder is null when the http plugin cannot supply it; getInfo then falls back to
        // exec.
        var iHttp = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iHttp != null) {
            iHttpBinder = IHttp.Stub.asInterface(iHttp);
        }
        mView.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {
    }

    override fun getInfo(params: PutMemberBean) {
        // This local copy keeps the later null check and call on the same value even if onDestory
        // clears the field while the task is queued.
        val iHttpBinder = iHttpBinder
        // The request is built on the calling thread before the task is handed to the pool.
        val bx = getChlidStatic(params)
        try {
            // An exception thrown by execute itself is caught by the empty outer catch, and the
            // view is not told.
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    val b: HttpCallBack.Stub = object : HttpCallBack.Stub() {
                        @Throws(RemoteException::class)
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                if (MemberInfo::class.java == String::class.java) {
                                    HttpUtils.post {
                                        val info = res as MemberInfo?
                                        mView?.run {
                                            if (info != null) {
                                                if (info.msg == 0) {
                                                    refreshUI(info.data)
                                                } else {
                                                    showError(info.param)
                                                }
                                            } else {
                                                showError(null)
                                            }
                                        }
                                    }
                                } else {
                                    // A null result leads to showError(null). Gson returns null
                                    // for empty input.
                                    val info: MemberInfo? = Gson().fromJson(
                                        res,
                                        MemberInfo::class.java
                                    )
                                    HttpUtils.post {
                                        mView?.run {
                                            if (info != null) {
                                                // msg 0 marks success. For example, msg 0 calls
                                                // refreshUI(info.data), while msg 1 calls
                                                // showError(info.param).
                                                if (info.msg == 0) {
                                                    refreshUI(info.data)
                                                } else {
                                                    showError(info.param)
                                                }
                                            } else {
                                                showError(null)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse failures are logged under "errLog" and shown as a failure.
                                HttpUtils.post {
                                    // The message is logged before the view shows the fixed
                                    // failure text.
                                    Log.d("errLog", e.message)
                                    mView?.showError("获取数据失败")
                                }
                            }
                        }

                        @Throws(RemoteException::class)
                        override fun onFail(reqObj: String?, errorString: String) {
                            // The error string from the transport reaches the view unchanged.
                            HttpUtils.post { mView?.showError(errorString) }
                        }

                        // Session expired: open the login screen
                        @Throws(RemoteException::class)
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                // The login activity in the user plugin opens with an empty Intent
                                // and CommonInit.ctx. It needs no view, so it still opens after
                                // onDestory.
                                RePlugin.startActivity(
                                    CommonInit.ctx,
                                    Intent(),
                                    "co.galrilor.android.plugin.user",
                                    "com.galrilor.android.plugin.user.login.LoginActivity"
                                )
                            }
                        }


                    }
                    // Without a binder from the http plugin, the request goes through
                    // exec instead.
                    if (iHttpBinder == null) {
                        exec(bx, b)
                    } else {
                        iHttpBinder.callHttp(bx, b)
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * The tag doubles as the request's obj and as its "ac" parameter. For example, user_id "5" and
     * pageid "2" give the paramMap {ac=getChlidStatic, user_id=5, pageid=2}.
     */
    private fun getChlidStatic(params: PutMemberBean): BXRequest {
        val bx = BXRequest()
        bx.tag = "getChlidStatic"
        bx.obj = (bx.tag)
        bx.method = "POST"
        bx.reqFlag = (31)
        val map: MutableMap<String, String> = HashMap()
        map["ac"] = bx.tag
        map["user_id"] = params.user_id
        map["pageid"] = params.pageid
        bx.paramMap = (map)
        return bx
    }
}
