/*
 * Turns the reply to a domain name submission into a call on the rebate setting view.
 * SubmitDominNameRunnable creates this callback and hands it to the HTTP layer with the request.
 * The reply is parsed as RebateSubmitInfo, then handled inside HttpUtils.post. There the view is
 * reached through a safe call on outer.presenter.mView, so nothing happens when no view is
 * attached.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils

import android.content.Intent
import android.util.Log

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.RebateSubmitInfo

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

/**
 * Func: 数据提交结果回调分发
 */
class SubmitDominNameCallBack(private val outer: SubmitDominNameRunnable) : HttpCallBack.Stub() {
    override fun onSuccess(reqObj: String?, res: String) {
        try {
            if (RebateSubmitInfo::class.java == String::class.java) {
                HttpUtils.post {
                    var rsp = res as RebateSubmitInfo
                    if (rsp == null) {
                        outer.presenter.mView?.showError(null)
                    } else
                        if (rsp.msg == 0) {
                            outer.presenter.mView?.isSubmitOk()
                        } else {
                            outer.presenter.mView?.showError(rsp.param)
                        }
                }
            } else {
                // Parsing runs before the post, so a malformed body throws straight into the catch
                // below.
                val rsp: RebateSubmitInfo = Gson().fromJson(res, RebateSubmitInfo::class.java)
                HttpUtils.post {
                    if (rsp == null) {
                        outer.presenter.mView?.showError(null)
                    } else
                        if (rsp.msg == 0) {
                            outer.presenter.mView?.isSubmitOk()
                        } else {
                            outer.presenter.mView?.showError(rsp.param)
                        }
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged under errLog and shown as an error.
            HttpUtils.post {
                Log.d("errLog", e.message)
                // Unlike the onFail path, the user sees this fixed failure text, not the exception
                // message.
                outer.presenter.mView?.showError("获取数据失败")
            }
        }
    }

    /**
     * Here the failure text from the HTTP layer is shown unchanged.
     */
    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post { outer.presenter.mView?.showError(errorString) }
    }

    override fun on40000Page(reqObj: String) {
        // Session expired: open the login screen of the user plugin
        HttpUtils.post {
            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
        }
    }
}
