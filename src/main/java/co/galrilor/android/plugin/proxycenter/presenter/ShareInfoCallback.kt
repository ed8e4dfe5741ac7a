/*
 * Turns the share-info HTTP response into view updates for a SharePresenter: onSuccess parses the
 * JSON body and passes data.url to refreshShareUI or an error text to showError, onFail shows the
 * failure string, and on40000Page opens the user plugin's login screen. Each outcome goes through
 * HttpUtils.post before it touches the view, and every view call uses presenter.mView?, so a
 * missing view drops the result.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

/**
 * Extends HttpCallBack.Stub so the same object can be handed either to a local exec call or to the
 * IHttp binder.
 */
class ShareInfoCallback(private val presenter: SharePresenter) : HttpCallBack.Stub() {
    /**
     * Failures are shown as errors.
     */
    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post {
            this.presenter.mView?.showError(errorString)
        }
    }

    override fun onSuccess(reqObj: String?, res: String) {
        try {
            // the expected response type is String, so the raw body is used directly
            if (String::class.java == String::class.java) {
                HttpUtils.post {
                    val result = res
                    // JSONObject throws on an empty or non-JSON body; that is shown as a failure
                    // here, on the main thread, where the outer catch no longer reaches.
                    try {
                        if (result.isNotEmpty()) {
                            var jsonObject = JSONObject(result).also {
                                // optInt yields 0 when "msg" is missing or not a number, so
                                // {"data":{"url":"u"}} counts as success and refreshes with "u",
                                // while {"msg":1,"param":"bad"} shows "bad".
                                if (it.optInt("msg") == 0) {
                                    val j : JSONObject? = it.optJSONObject("data")
                                    // A success reply without a "data" object updates nothing and
                                    // shows no error.
                                    if (j != null) {
                                        // optString returns an empty string when "url" is missing,
                                        // and that empty value still reaches refreshShareUI.
                                        this.presenter.mView?.refreshShareUI(j.optString("url"))
                                    }
                                } else {
                                    this.presenter.mView?.showError(it.optString("param"))
                                }
                            }
                        } else {
                            this.presenter.mView?.showError(JSONObject(result).optString("param"))
                        }
                    } catch (e: Exception) {
                        this.presenter.mView?.showError("获取数据失败")
                    }
                }
            } else {
                val result: String = Gson().fromJson(res, String::class.java)
                HttpUtils.post {
                    if (result.isNotEmpty()) {
                        var jsonObject = JSONObject(result).also {
                            if (it.optInt("msg") == 0) {
                                val j : JSONObject? = it.optJSONObject("data")
                                if (j != null) {
                                    this.presenter.mView?.refreshShareUI(j.optString("url"))
                                }
                            } else {
                                this.presenter.mView?.showError(it.optString("param"))
                            }
                        }
                    } else {
                        this.presenter.mView?.showError(JSONObject(result).optString("param"))
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions raised before the work is posted land here; they are logged and the
            // view is left as it is.
            HttpUtils.post {
                Log.d("errLog", e.message)
            }
        }
    }

    override fun on40000Page(reqObj: String) {
        HttpUtils.post {
            // Starts the login activity by plugin and class name with a bare Intent from
            // CommonInit.ctx, as the callback holds no activity of its own.
            RePlugin.startActivity(
                CommonInit.ctx, Intent(),"co.galrilor.android.plugin.user","com.galrilor.android.plugin.user.login.LoginActivity"
            )
        }
    }

}
