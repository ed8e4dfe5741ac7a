package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.AransactionInfo
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.contract.AransactionContract
import co.galrilor.android.plugin.proxycenter.util.parseTagJsonData
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class AransactionPresenter(mView: AransactionContract.View) : AransactionContract.Presenter {

    private var mView: AransactionContract.View? = mView

    private var iHttpBinder: IHttp? = null

    init {
        // Fetched only once; when the binder is unavailable, iHttpBinder stays null and every
        // request falls back to BXRequest.exec.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }

        mView.setPresenter(this)
    }


    /**
     * After this, results that arrive late reach no view because every call goes through mView?.,
     * and new requests use exec instead of the binder.
     */
    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {
    }

    override fun getInfo(params: AransactionParams) {

        // Captured as a local so the queued task keeps the binder present at call time; onDestory
        // nulling the field later does not change a request already submitted.
        val iHttpBinder = this.iHttpBinder
        val bx = getChildTradLog(params)
        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {

                    val b = object : HttpCallBack.Stub() {

                        override fun onSuccess(reqObj: String?, res: String) {

                            try {
                                val info: AransactionInfo = Gson().fromJson(res, AransactionInfo::class.java)
                                // Every view update is routed through HttpUtils.post instead of
                                // being made directly from the HTTP callback.
                                HttpUtils.post {
                                    if (info != null) {

                                        // A msg of 0 means success; any other value shows
                                        // info.param as the error text.
                                        if (info?.msg == 0) {
                                            mView?.refreshUI(info.data)
                                        } else {
                                            mView?.showError(info.param)
                                        }
                                    } else
                                        mView?.showError(null)
                                }
                            } catch (e: Exception) {
                                HttpUtils.post {
                                    Log.d("errLog", e.message)
                                }
                            }
                        }


                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                            }
                        }

                        // on40000Page sends the user to the user plugin's LoginActivity.
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                        "com.galrilor.android.plugin.user.login.LoginActivity")
                            }
                        }
                    }
                    if (iHttpBinder == null) {
                        bx.exec(b)
                    } else
                        iHttpBinder.callHttp(bx, b)

                }
            })
        } catch (e: Exception) {
        }
    }

    fun getChildTradLog(params: AransactionParams): BXRequest {

        val request = BXRequest()

        request.tag = "getChildTradLog"

        request.obj = request.tag

        request.method = "POST"

        // Bitwise OR of the two flags: 20 (10100) or 11 (01011) gives 31 (11111).
        request.reqFlag = 20 or 11

        val map = HashMap<String, String>()

        // The "ac" action sent to the server is the same string as the request tag.
        map["ac"] = request.tag

        map["lasttime"] = params.lasttime

        map["pageid"] = params.pageid

        map["tradtype"] = params.tradtype

        map["child_uid"] = params.child_uid

        map["username"] = params.username

        request.paramMap = map

        return request
    }

    override fun getTradType() {

        val iHttpBinder = this.iHttpBinder

        val request = BXRequest()

        request.tag = "getTradType"

        request.obj = request.tag

        request.method = "POST"

        request.reqFlag = 15

        val map = HashMap<String, String>()

        map["ac"] = "getTradType"

        request.paramMap = map

        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {

                    val b = object : HttpCallBack.Stub() {

                        override fun onSuccess(reqObj: String?, res: String) {

                            try {
                                val info: BaseStringResult = Gson().fromJson(res, BaseStringResult::class.java)
                                HttpUtils.post {
                                    if (info != null) {

                                        if (info?.msg == 0) {
                                            // info.data is turned back into JSON so
                                            // parseTagJsonData always receives a string, whatever
                                            // type Gson gave data.
                                            mView?.initTradType(parseTagJsonData(Gson().toJson(info.data)))
                                        } else {
                                            mView?.showError(info.param)
                                        }
                                    } else
                                        mView?.showError(null)
                                }
                            } catch (e: Exception) {
                                // Parse failures are logged and also shown to the user as a
                                // generic load error.
                                HttpUtils.post {
                                    Log.d("errLog", e.message)
                                    mView?.showError("获取数据失败")
                                }
                            }
                        }


                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                                mView?.showError("获取数据失败")
                            }
                        }

                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                        "com.galrilor.android.plugin.user.login.LoginActivity")
                            }
                        }
                    }
                    // Without the binder, the request is sent with exec from this pool task.
                    if (iHttpBinder == null) {
                        request.exec(b)
                    } else
                        iHttpBinder.callHttp(request, b)
                }
            })
        } catch (e: Exception) {
            mView?.showError("获取数据失败")
        }
    }
}
