/*
 * Runs one HTTP request for trade type data and hands the parsed result to the listener's view.
 * The request goes through the given binder when there is one, and through the exec extension
 * otherwise, with a callback stub receiving the reply. On success the body becomes a
 * BaseStringResult, and its data is turned back into JSON and passed through parseTagJsonData. The
 * view's initTradType is then called inside HttpUtils.post, and parse errors or empty results give
 * initTradType(null).
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.plugin.proxycenter.util.parseTagJsonData
import com.google.gson.Gson

/**
 * The listener supplies the view through mView, which may be null, and in that case the safe calls
 * drop the result.
 */
class AransactionPresenterTradTypeRunnable(private val binder: IHttp?, private val mParams: BXRequest, private val listener: AransactionPresenter, presenter: AransactionPresenter) : Runnable {
    override fun run() {
        val b = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if (BaseStringResult::class.java == String::class.java) {
                        HttpUtils.post {
                            fun hasError() {
                                if (res != null)
                                    listener.mView?.initTradType(Gson().toJson((res as BaseStringResult).data).parseTagJsonData())
                                else
                                    listener.mView?.initTradType(null)
                            }

                            try {
                                hasError()
                            } catch (e: java.lang.Exception) {
                                listener.mView?.initTradType(null)
                            }
                        }
                    } else {
                        // Parsing runs on the callback thread before posting; Gson returns null
                        // for empty input, which is passed on as initTradType(null).
                        val baseResult = Gson().fromJson(res, BaseStringResult::class.java)
                        HttpUtils.post {
                            if (baseResult != null)
                                // The typed data is serialized back to JSON text so that
                                // parseTagJsonData works on the string form and not on the object.
                                listener.mView?.initTradType(Gson().toJson(baseResult.data).parseTagJsonData())
                            else
                                listener.mView?.initTradType(null)
                        }
                    }
                } catch (e: Exception) {
                    // A parse error is passed on as initTradType(null), like an empty body.
                    HttpUtils.post { listener.mView?.initTradType(null) }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {  }
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post {  }
            }
        }
        // With a null binder the same params and callback go to exec instead.
        if (binder == null) {
            exec(mParams, b)
        } else {
            binder.callHttp(mParams, b)
        }
    }
}
