package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Context
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.CodeManageInfo
import co.galrilor.android.plugin.proxycenter.model.ComitCodeResiltInfo
import co.galrilor.android.plugin.proxycenter.presenter.contract.DomainManageContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class DomainManagePresenter(mView: DomainManageContract.View) : DomainManageContract.Presenter{
    private var mView: DomainManageContract.View? = mView
    private var iHttpBinder: IHttp? = null

    init {
        // fetchBinder returns null when the http plugin is absent; iHttpBinder then stays null and
        // requests go through bx.exec instead.
        var iHttpBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if(iHttpBinder != null ){
            this.iHttpBinder = IHttp.Stub.asInterface(iHttpBinder)
        }
        mView.setPresenter(this)
    }

    override fun onDestory() {
        // After this, any later request falls back to bx.exec because the binder is null.
        iHttpBinder = null
        // Callbacks reach the view only through mView?, so results that arrive after this are
        // dropped.
        mView = null
    }

    override fun start() {

    }

    override fun getInfo(actype: String) {
        coverHttp<CodeManageInfo>(iHttpBinder, getUserEnomList(actype)){codeManageInfo: CodeManageInfo? ->
            if(codeManageInfo != null){
                // msg 0 marks success; any other value passes param to showError, and a null body
                // shows a null error.
                if(codeManageInfo.msg == 0){
                    mView?.refreshCodeDatas(codeManageInfo.data)
                } else {
                    mView?.showError(codeManageInfo.param)
                }
            } else {
                mView?.showError(null)
            }
        }
    }

    /**
     * Sends the same "ac" action as getInfo, with only pageid added.
     */
    override fun getCodeInfo(actype: String, mPageId : String) {
        coverHttp<CodeManageInfo>(iHttpBinder, getUserJoinCodeList(actype, mPageId)){codeManageInfo: CodeManageInfo? ->
            if(codeManageInfo != null){
                if(codeManageInfo.msg == 0){
                    mView?.refreshCodeDatas(codeManageInfo.data)
                } else {
                    mView?.showError(codeManageInfo.param)
                }
            } else {
                mView?.showError(null)
            }
        }
    }

    override fun conmitCode(id: String, eid : String) {

        coverHttp<ComitCodeResiltInfo>(iHttpBinder, getBindEnomParam(id, eid)){codeManageInfo: ComitCodeResiltInfo? ->
            if(codeManageInfo != null){
                if(codeManageInfo.msg == 0){
                    mView?.comitCodeResiltOK()
                } else {
                    mView?.showError(codeManageInfo.param)
                }
            } else {
                mView?.showError(null)
            }
        }
    }

    /**
     * Runs the request on the thread pool, through the http plugin binder when present,
     * and posts the parsed result to [success]; a 40000 response opens the login page.
     */
    private inline fun <reified T> coverHttp(iHttpBinder: IHttp?, bx: BXRequest, crossinline success: (T?) -> Unit) {
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // A String target receives the raw response unparsed.
                            if (T::class.java == String::class.java) {
                                HttpUtils.post { success(res as T) }
                            } else {
                                // If parsing throws, the exception is only logged and success is
                                // never called.
                                val result: T = Gson().fromJson(res, T::class.java)
                                HttpUtils.post { success(result) }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post { Log.d("errLog", e.message) }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        // failures are ignored
                        HttpUtils.post { }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            // Opens the login page in the user plugin on a 40000 response; success
                            // is not called.
                            RePlugin.startActivity(CommonInit.ctx as Context, Intent(), "co.galrilor.android.plugin.user",
                                    "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // Uses the binder passed in at call time, not the field, so a later onDestory does
                // not change the route of a request already queued.
                if (iHttpBinder == null) {
                    bx.exec(callBack)
                } else {
                    iHttpBinder.callHttp(bx, callBack)
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun getUserEnomList(actype: String): BXRequest {
        val request = BXRequest()
        request.tag = "getUserEnomList"
        request.obj = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val paramMap = HashMap<String,String>()
        // "ac" repeats the tag, so the action sent equals the tag.
        paramMap.put("ac", request.tag)
        paramMap.put("actype", actype)
        request.paramMap = paramMap
        return request
    }
    private fun getBindEnomParam(id: String, eid : String): BXRequest {
        val request = BXRequest()
        request.tag = "BindEnomParam"
        request.obj = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val paramMap = HashMap<String,String>()
        paramMap.put("ac", request.tag)
        paramMap.put("id", id)
        paramMap.put("eid", eid)
        request.paramMap = paramMap
        return request
    }

    private fun getUserJoinCodeList(actype: String, mPageId: String): BXRequest {
        val request = BXRequest()
        // Same tag as getUserEnomList; only pageid tells the two requests apart.
        request.tag = "getUserEnomList"
        request.obj = request.tag
        request.method = "POST"
        request.reqFlag = 31
        val paramMap = HashMap<String,String>()
        paramMap.put("ac", request.tag)
        paramMap.put("actype", actype)
        paramMap.put("pageid", mPageId)
        request.paramMap = paramMap
        return request
    }
}
