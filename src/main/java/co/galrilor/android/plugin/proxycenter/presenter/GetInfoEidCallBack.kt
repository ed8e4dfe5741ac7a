/*
 * Delivers the reply to an EID information request to the rebate setting view. GetInfoEidRunnable
 * builds this callback around itself and passes it to the HTTP layer, which then calls onSuccess,
 * onFail or on40000Page. Each outcome reaches the view only inside HttpUtils.post, through a safe
 * call on outer.presenter.mView. If no view is attached, the result is dropped.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils

import android.content.Intent

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.DomainManageInfo

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class GetInfoEidCallBack(private val outer: GetInfoEidRunnable) : HttpCallBack.Stub() {
    override fun onSuccess(reqObj: String?, res: String) {
        try {
            if (DomainManageInfo::class.java == String::class.java) {
                HttpUtils.post {
                    val info = res as DomainManageInfo
                    if (info == null) {
                        outer.presenter.mView?.showError(null)
                    } else {
                        if (info.msg == 0) {
                            outer.presenter.mView?.refreshUIEID(info.data)
                        } else {
                            outer.presenter.mView?.showError(info.param)
                        }
                    }
                }
            } else {
                // The JSON body is parsed before posting. If the JSON is malformed, Gson throws,
                // and the catch below turns that into showError with the exception message.
                val info: DomainManageInfo = Gson().fromJson(res, DomainManageInfo::class.java)
                HttpUtils.post {
                    if (info == null) {
                        outer.presenter.mView?.showError(null)
                    } else {
                        // A msg of 0 marks success and passes data to refreshUIEID. Any other
                        // value, say 1, shows the server's param text as the error.
                        if (info?.msg == 0) {
                            outer.presenter.mView?.refreshUIEID(info.data)
                        } else {
                            outer.presenter.mView?.showError(info?.param)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            HttpUtils.post {
                outer.presenter.mView?.showError(e.message)
            }
        }

    }

    /**
     * The failure text from the HTTP layer is shown unchanged.
     */
    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post {
            outer.presenter.mView?.showError(errorString)
        }
    }

    /**
     * Opens the login activity of the user plugin.
     */
    override fun on40000Page(reqObj: String) {
        HttpUtils.post {
            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
        }
    }
}
