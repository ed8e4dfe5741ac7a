/*
 * Loads a child account's transaction log and the list of transaction types for a view. Each
 * request goes either through a binder fetched from another plugin or through the local exec
 * helper. Construction wraps that binder as IHttp and registers the presenter with the view;
 * onDestory clears both references, after which pending results reach no view. Each request is a
 * BXRequest run inside ThreadPoolUtils.execute and answered through a HttpCallBack.Stub, whose
 * outcome is posted with HttpUtils.post to refreshUI, initTradType or showError, or to the user
 * plugin's login screen on on40000Page.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.os.IBinder
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.AransactionInfo
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.contract.AransactionContract
import co.galrilor.android.plugin.proxycenter.util.parseTagJsonData
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class AransactionPresenter(mView: AransactionContract.View) : AransactionContract.Presenter {

    /**
     * Nullable so onDestory can drop the view; every callback reaches it through mView?, so a
     * response that arrives after destruction is silently discarded.
     */
    internal var mView: AransactionContract.View? = mView

    /**
     * Stays null when the http plugin exposes no binder, which sends every request down the local
     * exec path.
     */
    private var iHttpBinder: IHttp? = null

    init {
        // Looks up the binder named pluginHttpBinder inside the plugin a.b.c.d.e.http; the lookup
        // can return null, hence the let below.
        var iBinder: IBinder? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        iBinder?.let {
            iHttpBinder = IHttp.Stub.asInterface(it)
        }
        // Registering here means the view holds this presenter as soon as it is constructed,
        // before start or any request.
        mView.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {}

    override fun getInfo(params: AransactionParams) {
        // Copies the field before the task is queued, so an onDestory that runs meanwhile does not
        // change which client carries this request, and the local val allows the non-null call in
        // the else branch.
        val iHttpBinder = iHttpBinder
        val bx = getChildTradLog(params)
        try {
            ThreadPoolUtils.execute {
                val callBack = object : HttpCallBack.Stub() {
                    // The body is the raw JSON string; the presenter only talks to the view from
                    // inside HttpUtils.post.
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (AransactionInfo::class.java == String::class.java) {
                                HttpUtils.post {
                                    (res as AransactionInfo)?.let {
                                        if (it.msg == 0) {
                                            mView?.refreshUI(it.data)
                                        } else {
                                            mView?.showError(it.param)
                                        }
                                    } ?: run {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // Gson returns null for an empty body, which leads to
                                // showError(null) below. A malformed body throws, and the catch
                                // logs it and shows the failure.
                                val baseResult: AransactionInfo? = Gson().fromJson<AransactionInfo>(res, AransactionInfo::class.java)
                                HttpUtils.post {
                                    baseResult?.let {
                                        // A msg of 0 counts as success and hands data to
                                        // refreshUI; any other code, for example 1, shows the
                                        // server's param text instead.
                                        if (it.msg == 0) {
                                            mView?.refreshUI(it.data)
                                        } else {
                                            mView?.showError(it.param)
                                        }
                                    } ?: run {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    // Here the failure text from the transport is passed to the view unchanged.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post { mView?.showError(errorString) }
                    }

                    // This case is not shown as an error; it opens the login activity of the user
                    // plugin with an empty Intent.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // Without the plugin binder the request runs through the local client
                if (iHttpBinder == null) {
                    exec(bx, callBack)
                } else {
                    iHttpBinder.callHttp(bx, callBack)
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Builds the transaction-log request; the tag doubles as the request obj and as the "ac"
     * parameter, so renaming it changes what the server receives.
     */
    fun getChildTradLog(params: AransactionParams) = BXRequest().apply {
        tag = "getChildTradLog"
        obj = tag
        method = "POST"
        reqFlag = 31
        // All five fields of the params are sent as they are, with no checks on empty values.
        paramMap = HashMap<String, String>().apply {
            put("ac", tag)
            put("lasttime", params.lasttime)
            put("pageid", params.pageid)
            put("tradtype", params.tradtype)
            put("child_uid", params.child_uid)
            put("username", params.username)
        }
    }

    override fun getTradType() {
        // Same snapshot as in getInfo, for the same reasons.
        val iHttpBinder = iHttpBinder
        val bx = BXRequest().apply {
            tag = "getTradType"
            obj = tag
            method = "POST"
            reqFlag = 15
            paramMap = HashMap<String, String>().apply {
                put("ac", "getTradType")
            }
        }
        try {
            ThreadPoolUtils.execute {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (BaseStringResult::class.java == String::class.java) {
                                HttpUtils.post {
                                    (res as BaseStringResult)?.let {
                                        if (it.msg == 0) {
                                            mView?.initTradType(Gson().toJson(it.data).parseTagJsonData())
                                        } else {
                                            mView?.showError(it.param)
                                        }
                                    } ?: run {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // Unlike getInfo, the result is declared non-null, so a null from
                                // Gson fails this assignment and ends in the catch below rather
                                // than in showError(null).
                                val baseResult: BaseStringResult = Gson().fromJson<BaseStringResult>(res, BaseStringResult::class.java)
                                HttpUtils.post {
                                    baseResult?.let {
                                        if (it.msg == 0) {
                                            // The data is turned back into JSON text because
                                            // parseTagJsonData works on a String; the parsed
                                            // result feeds initTradType.
                                            mView?.initTradType(Gson().toJson(it.data).parseTagJsonData())
                                        } else {
                                            mView?.showError(it.param)
                                        }
                                    } ?: run {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // As in getInfo, a parse failure here is also reported to the view.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    // Unlike getInfo, the transport's error text is dropped and a fixed message is
                    // shown.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.showError("获取数据失败")
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // Without the plugin binder the request runs through the local client
                if (iHttpBinder == null) {
                    exec(bx, callBack)
                } else {
                    iHttpBinder.callHttp(bx, callBack)
                }
            }
        }
        catch (e: Exception) {
            // Only exceptions thrown out of ThreadPoolUtils.execute on the calling thread reach
            // this catch; here the view is called directly instead of through HttpUtils.post.
            mView?.showError("获取数据失败")
        }
    }

}
