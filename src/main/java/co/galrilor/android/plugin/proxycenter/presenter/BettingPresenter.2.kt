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
import co.galrilor.android.plugin.proxycenter.model.params.BettingAllParams
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class BettingPresenter(mView: BettingView) {
    private var mView: BettingView? = mView
    private var iHttpBinder: IHttp? = null

    init {
        // fetchBinder can return null when the plugin is not available; iHttpBinder then stays
        // null and requests fall back to exec.
        val iBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (null != iBinder) {
            iHttpBinder = IHttp.Stub.asInterface(iBinder)
        }
    }


    //注销
    fun onDestory() {
        // Later responses are dropped through mView?, and later requests go through exec.
        iHttpBinder = null
        mView = null
    }

    fun getBettingLotteryData(mParams: BettingAllParams) {
        // Copied to a local val so the null check holds for the whole request, even if onDestory
        // clears the field meanwhile.
        val binder = iHttpBinder

        // 创建请求对象
        val bx = getDailiTouzhuLog(mParams)

        // Only catches failures to submit the task, and these are ignored with no view callback.
        try {
            ThreadPoolUtils.execute(Runnable {
                val b = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (BettingAllInfo::class.java == String::class.java) {
                                HttpUtils.post {
                                    val res1: BettingAllInfo? = res as BettingAllInfo
                                    if (res1 != null) {
                                        // msg 0 means success; any other value sends param to
                                        // showError as the message.
                                        if (res1.msg == 0) {
                                            mView?.refreshUI(res1.data)
                                        } else {
                                            mView?.showError(res1.param)
                                        }
                                    } else
                                        mView?.showError(null)
                                }
                            } else {
                                val res1 = Gson().fromJson(res, BettingAllInfo::class.java)
                                HttpUtils.post {
                                    if (res1 != null) {
                                        if (res1.msg == 0) {
                                            mView?.refreshUI(res1.data)
                                        } else {
                                            mView?.showError(res1.param)
                                        }
                                    } else
                                        mView?.showError(null)
                                }
                            }
                        } catch (e: Exception) {
                            // Parse errors are only logged; the view is not told.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                            }
                        }
                    }

                    // Request failures leave the view without any callback.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            // Opens the login activity in the user plugin instead of notifying the
                            // view.
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                if (binder == null) {
                    exec(bx, b)
                } else {
                    binder.callHttp(bx, b)
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * The tag is also sent as "ac", e.g. {ac=getDailiTouzhuLog, lasttime, pageid, type, username}.
     */
    fun getDailiTouzhuLog(mParams: BettingAllParams): BXRequest {
        val bxRequest = BXRequest()
        bxRequest.tag = "getDailiTouzhuLog"
        bxRequest.obj = bxRequest.tag
        bxRequest.method = "POST"
        bxRequest.reqFlag = 31
        val param = HashMap<String, String>()
        param["ac"] = bxRequest.tag
        param["lasttime"] = mParams.lasttime
        param["pageid"] = mParams.pageid
        param["type"] = mParams.type
        param["username"] = mParams.username

        bxRequest.paramMap = param
        return bxRequest
    }

    fun getInfo(mParams: BettingAllParams) {
        getBettingLotteryData(mParams)
    }

}
