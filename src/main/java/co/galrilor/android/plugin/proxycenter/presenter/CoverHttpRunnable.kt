/*
 * Runs one request for adding a domain, either through the given IHttp or directly with exec, and
 * reports the outcome to the presenter's view. Success text is parsed with Gson into
 * AddDomainInfo. A msg of 0 refreshes the UI with data, and any other msg shows param as an error.
 * Failures and parse exceptions show their text, and on40000Page opens the login activity in the
 * user plugin.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.content.Intent
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.AddDomainInfo
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class CoverHttpRunnable(
    private val http: IHttp?,
    private val request: BXRequest,
    private val presenter: AddDomainPresenter
) : Runnable {

    override fun run() {

        // The same callback object is handed to whichever path runs at the bottom of run.
        val b = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (AddDomainInfo::class.java == String::class.java) {
                        HttpUtils.post { (res as AddDomainInfo).let { if (it.msg == 0) presenter.mView?.refreshUI(it.data) else presenter.mView?.showError(it.param) } }
                    } else {
                        // a null result from Gson fails here and is reported as an exception
                        val info: AddDomainInfo = Gson().fromJson(res, AddDomainInfo::class.java)
                        HttpUtils.post { if (info.msg == 0) presenter.mView?.refreshUI(info.data) else presenter.mView?.showError(info.param) }
                    }
                } catch (e: Exception) {
                    // e.message can be null, so showError may receive null here.
                    HttpUtils.post { presenter.mView?.showError(e.message) }
                }
            }

            // Failures arrive here as raw text, while parse errors come from the catch above.
            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post { presenter.mView?.showError(errorString) }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post { RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity") }
            }
        }
        // without a binder the request is executed directly
        if (http == null) {
            exec(request, b)
        } else {
            http.callHttp(request, b)
        }
    }
}
