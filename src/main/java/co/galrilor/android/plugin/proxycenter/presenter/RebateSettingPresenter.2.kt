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
import co.galrilor.android.plugin.proxycenter.model.DomainManageInfo
import co.galrilor.android.plugin.proxycenter.model.params.RebateSubmit
import co.galrilor.android.plugin.proxycenter.presenter.contract.RebateSettingContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

/**
 * Presenter for the rebate settings screen. Each request runs on a pool thread, through the plugin
 * HTTP binder when one was found.
 */
class RebateSettingPresenter(mView: RebateSettingContract.View) : RebateSettingContract.Presenter {
    private var mView: RebateSettingContract.View? = mView
    private var iHttpBinder: IHttp? = null

    /**
     * After this, queued callbacks reach no view, because every view call goes through mView?. A
     * task already running keeps the binder it captured.
     */
    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {

    }

    init {
        // The binder is null when the HTTP plugin cannot be reached. In that case iHttpBinder
        // stays null and every request falls back to exec.
        val tempIHttpBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (tempIHttpBinder != null) {
            iHttpBinder = IHttp.Stub.asInterface(tempIHttpBinder)
        }
        // The view receives its presenter only after the binder lookup has finished.
        mView.setPresenter(this)
    }

    /**
     * Fetches getUserEnomList and hands the result to refreshUIEID. getInfo differs only in
     * fetching getUsefulEnomList and calling refreshUI.
     */
    override fun getInfoEID(actype: String) = post(getUserEnomList(actype)) { mView?.refreshUIEID(it.data) }

    override fun getInfo(actype: String) = post(getUsefulEnomList(actype)) { mView?.refreshUI(it.data) }

    override fun submitDominName(params: RebateSubmit) {
        val submitParams = getCreateJoinCode(params)
        // This local val is read on the worker thread. It allows the smart cast in the null check,
        // and it is unaffected if onDestory clears the field.
        val iHttpBinder = this.iHttpBinder
        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    val callBack = object : HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                if ((DomainManageInfo::class.java as Class<*>) == String::class.java) {
                                    val data = res as DomainManageInfo
                                    HttpUtils.post {
                                        if (data != null) {
                                            // Only msg == 0 refreshes the view. Any other value
                                            // passes data.param to showError.
                                            if (data.msg == 0) {
                                                mView?.refreshUI(data.data)
                                            } else {
                                                mView?.showError(data.param)
                                            }
                                        } else {
                                            mView?.showError(null)
                                        }
                                    }
                                } else {
                                    // If Gson throws on malformed JSON, the catch below only logs
                                    // the message and the view gets no error.
                                    val data: DomainManageInfo = Gson().fromJson<DomainManageInfo>(res, DomainManageInfo::class.java)
                                    HttpUtils.post {
                                        if (data != null) {
                                            if (data.msg == 0) {
                                                mView?.refreshUI(data.data)
                                            } else {
                                                mView?.showError(data.param)
                                            }
                                        } else {
                                            mView?.showError(null)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                HttpUtils.post { Log.d("errLog", e.message) }
                            }
                        }

                        // A failed request leaves the view unchanged.
                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                            }
                        }

                        // This callback opens the user plugin's LoginActivity with an empty intent
                        // instead of reporting a result.
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                val intent = Intent()
                                RePlugin.startActivity(CommonInit.ctx, intent, "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                            }
                        }
                    }
                    // Without the plugin binder the request runs in-process
                    if (iHttpBinder == null) {
                        submitParams.exec(callBack)
                    } else {
                        iHttpBinder.callHttp(submitParams, callBack)
                    }
                }

            })
        } catch (e: Exception) {
        }
    }


    /**
     * Shared runner for the list requests. It calls refresh only when msg is 0 and routes every
     * other outcome as submitDominName does.
     */
    private fun post(method: BXRequest, refresh: (DomainManageInfo) -> Unit) {
        val iHttpBinder = this.iHttpBinder
        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    val callBack = object : HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                if ((DomainManageInfo::class.java as Class<*>) == String::class.java) {
                                    val data = res as DomainManageInfo
                                    HttpUtils.post {
                                        if (data != null) {
                                            if (data.msg == 0) {
                                                refresh(data)
                                            } else {
                                                mView?.showError(data.param)
                                            }
                                        } else {
                                            mView?.showError(null)
                                        }
                                    }
                                } else {
                                    val data: DomainManageInfo = Gson().fromJson<DomainManageInfo>(res, DomainManageInfo::class.java)
                                    HttpUtils.post {
                                        if (data != null) {
                                            if (data.msg == 0) {
                                                refresh(data)
                                            } else {
                                                mView?.showError(data.param)
                                            }
                                        } else {
                                            mView?.showError(null)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                HttpUtils.post { Log.d("errLog", e.message) }
                            }
                        }

                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                            }
                        }

                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                val intent = Intent()
                                RePlugin.startActivity(CommonInit.ctx, intent, "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                            }
                        }
                    }
                    // Without the plugin binder the request runs in-process
                    if (iHttpBinder == null) {
                        method.exec(callBack)
                    } else {
                        iHttpBinder.callHttp(method, callBack)
                    }

                }

            })
        } catch (e: Exception) {
        }
    }


    /**
     * The tag value is reused as obj and as the "ac" parameter. All three requests use POST with
     * reqFlag 31.
     */
    private fun getCreateJoinCode(params: RebateSubmit) = with(BXRequest()) {
        tag = "createJoinCode"
        obj = tag
        method = "POST"
        reqFlag = 31

        // Besides "ac", each key is copied unchanged from the RebateSubmit field of the same name.
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["actype"] = params.actype
            this["eid"] =  params.eid
            this["vssc"] =  params.vssc
            this["vpcdd"] =  params.vpcdd
            this["vk3"] =  params.vk3
            this["vpk10"] =  params.vpk10
            this["v3d"] =  params.v3d
            this["v11x5"] =  params.v11x5
            this["vlhc"] =  params.vlhc
            this["vother"] =  params.vother
        }
        // Returns the configured request itself, because the last assignment is not an expression.
        this@with
    }

    private fun getUsefulEnomList(actype: String) = with(BXRequest()) {
        tag = "getUsefulEnomList"
        obj = tag
        method = "POST"
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["actype"] = actype
        }
        this@with
    }

    /**
     * Same as getUsefulEnomList except for the tag, which also becomes "ac".
     */
    private fun getUserEnomList(actype: String) = with(BXRequest()) {
        tag = "getUserEnomList"
        obj = tag
        method = "POST"
        reqFlag = 31
        paramMap = HashMap<String, String>().apply {
            this["ac"] = tag
            this["actype"] = actype
        }
        this@with
    }
}
