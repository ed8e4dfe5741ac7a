package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.plugin.proxycenter.model.AddDomainInfo
import com.google.gson.Gson

class CoverHttpRunnable(
    private val http: IHttp?,
    private val request: BXRequest,
    private val presenter: AddDomainPresenter
) : Runnable {

    override fun run() {

        // Every outcome reaches the presenter only through HttpUtils.post, never straight from the
        // callback.
        val b = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (AddDomainInfo::class.java == String::class.java) {
                        HttpUtils.post { presenter.onSuccess(res as AddDomainInfo) }
                    } else {
                        // a null result from Gson fails here and is reported as an exception
                        val info: AddDomainInfo = Gson().fromJson(res, AddDomainInfo::class.java)
                        // Parsing stays outside the posted block so its errors are caught by this
                        // try; moved inside the block, they would escape it.
                        HttpUtils.post { presenter.onSuccess(info) }
                    }
                } catch (e: Exception) {
                    HttpUtils.post { presenter.setException(e) }
                }
            }

            // Failures arrive here as raw text for setFail, while parse errors go to setException
            // instead.
            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post { presenter.setFail(errorString) }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post { presenter.on40000Page(reqObj) }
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
