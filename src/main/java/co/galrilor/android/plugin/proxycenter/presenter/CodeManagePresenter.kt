/*
 * Loads a page of join codes for a view. getInfo builds a POST request with getUserJoinCodeList
 * and runs it on ThreadPoolUtils. It sends the request through the HTTP plugin binder fetched in
 * init, or through bx.exec when no binder was found. Every callback outcome is handed to
 * HttpUtils.post, which calls refreshUI or showError on the view. onDestory clears both
 * references, so results that arrive later reach no view.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.os.IBinder
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.CodeManageInfo
import co.galrilor.android.plugin.proxycenter.presenter.contract.CodeManageContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class CodeManagePresenter(view: CodeManageContract.View) : CodeManageContract.Presenter {
    private var iHttpBinder: IHttp? = null
    private var mView: CodeManageContract.View? = null

    override fun getInfo(actype: String, mPageId: String) {
        // The binder is copied before the task is queued, so the task keeps that client even if
        // onDestory clears the field first.
        val binder = iHttpBinder
        val bx = getUserJoinCodeList(actype, mPageId)
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val onResult: (CodeManageInfo?) -> Unit = {
                                if (it != null) {
                                    // Only msg 0 refreshes the UI with data. Any other value shows
                                    // param as the error.
                                    if (it.msg == 0) {
                                        mView?.refreshUI(it.data)
                                    } else {
                                        mView?.showError(it.param)
                                    }
                                } else {
                                    mView?.showError(null)
                                }
                            }
                            // A parse exception goes to the catch below, which shows a fixed
                            // failure message instead of the server's.
                            val info: CodeManageInfo = Gson().fromJson(res, CodeManageInfo::class.java)
                            HttpUtils.post {
                                onResult(info)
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

                    // Opens the login activity of the user plugin through RePlugin.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(
                                CommonInit.ctx,
                                Intent(),
                                "co.galrilor.android.plugin.user",
                                "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                            reqObj

                        }
                    }
                }
                // Fall back to the in-process client when the HTTP plugin binder is unavailable
                if (binder == null) {
                    bx.exec(callBack)
                } else {
                    binder.callHttp(bx, callBack)
                }
            })
        } catch (e: Exception) {
            // Scheduling failures are ignored
        }
    }

    /**
     * After this, posted callbacks see a null mView and do nothing, and getInfo falls back to
     * bx.exec.
     */
    override fun onDestory() {
        this.iHttpBinder = null
        this.mView = null
    }

    override fun start() {
    }

    init {
        this.mView = view
        // The lookup happens once, at construction. If it returns null, iHttpBinder stays null.
        var iBinder: IBinder? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iBinder != null) {
            this.iHttpBinder = IHttp.Stub.asInterface(iBinder)
        }
        // This runs after mView is set, so the view gets a presenter that is ready to call back
        // into it.
        view.setPresenter(this)
    }

    fun getUserJoinCodeList(actype: String, mPageId: String): BXRequest {
        val request = BXRequest()
        request.tag = "getUserJoinCodeList"
        // The tag string is also reused as the obj and as the "ac" parameter, so all three match.
        request.obj = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val params = HashMap<String, String>()
        params["ac"] = request.tag
        params["actype"] = actype
        params["pageid"] = mPageId
        request.paramMap = params
        return request
    }

}
