package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

class ShareInfoCallback(private val presenter: SharePresenter) : HttpCallBack.Stub() {
    /**
     * Failures only post an empty block, so the view gets neither an error nor a refresh.
     */
    override fun onFail(reqObj: String?, errorString: String) {
        HttpUtils.post {
        }
    }

    override fun onSuccess(reqObj: String?, res: String) {
        try {
            // the expected response type is String, so the raw body is used directly
            if (String::class.java == String::class.java) {
                HttpUtils.post {
                    val result = res
                    if (result.isNotEmpty()) {
                        var jsonObject = JSONObject(result).also {
                            // optInt returns 0 when "msg" is missing or not numeric, so such a
                            // response also counts as success.
                            if (it.optInt("msg") == 0) {
                                val j : JSONObject? = it.optJSONObject("data")
                                // A success response without a "data" object shows nothing and
                                // raises no error.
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
            // Parse errors are only logged, and the view gets no callback.
            HttpUtils.post {
                Log.d("errLog", e.message)
            }
        }
    }

    /**
     * This callback opens the login activity of the user plugin and leaves the view untouched.
     */
    override fun on40000Page(reqObj: String) {
        HttpUtils.post {
            RePlugin.startActivity(
                CommonInit.ctx, Intent(),"co.galrilor.android.plugin.user","com.galrilor.android.plugin.user.login.LoginActivity"
            )
        }
    }

}
