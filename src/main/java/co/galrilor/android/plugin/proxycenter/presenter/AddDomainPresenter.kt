/*
 * Presents the add-domain screen by sending two POST requests, one that loads the list for the
 * screen and one that commits a new entry, and by passing their results back to the view. Each
 * public call builds a BXRequest and hands a runnable to ThreadPoolUtils. The runnable sends the
 * request either in-process or through the http plugin's binder, depending on whether that binder
 * was found. Its callback parses the JSON with Gson and posts the outcome through HttpUtils.post
 * to refreshUI, commitResult or showError. Once onDestory has cleared mView, later results reach
 * no view.
 */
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
import co.galrilor.android.plugin.proxycenter.model.AddDomainInfo
import co.galrilor.android.plugin.proxycenter.model.MemberInfo
import co.galrilor.android.plugin.proxycenter.model.params.CommitAddDomain
import co.galrilor.android.plugin.proxycenter.presenter.contract.AddDomainContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

/**
 * Registers itself with the view as soon as it is built, so the view can call getInfo and
 * commitAddDomainName right away.
 */
class AddDomainPresenter(mView:AddDomainContract.View):AddDomainContract.Presenter{
    /**
     * Nested callbacks read this field through their runnable, so setting it to null stops any
     * later delivery to the view.
     */
    internal var mView:AddDomainContract.View? = mView
    private var iHttpBinder: IHttp? = null

    init{
        // When the http plugin's binder cannot be fetched, iHttpBinder stays null and every
        // request goes through the in-process exec path instead.
        val iHttp = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if(iHttp!=null){
            iHttpBinder = IHttp.Stub.asInterface(iHttp)
        }
        mView.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {
    }

    override fun getInfo() {
        // The binder is copied into a local before scheduling, so the runnable keeps the path
        // chosen here even if onDestory clears the field before it runs.
        val iHttpBinder = iHttpBinder
        val bx = getEnomLIplist()
        try {
            //放入线程池处理
            ThreadPoolUtils.execute(GetInfoRunnable(iHttpBinder, bx, this))
        } catch (e: Exception) {

        }
    }

    /**
     * Holds the presenter so the callback can reach mView through this task when the response
     * arrives.
     */
    private  class GetInfoRunnable(private val iHttpBinder: IHttp?, private val bx: BXRequest, val presenter: AddDomainPresenter) : Runnable {
        override fun run() {
            val b: HttpCallBack = GetInfoCallback( this)
            // A null binder means the request runs in this process through exec. Otherwise it is
            // passed to the other process through callHttp, with the callback stub as the return
            // channel.
            if (iHttpBinder == null) {
                //插件内调用，不是跨进程调用
                bx.exec(b)
            } else {
                //插件外请求调用
                iHttpBinder!!.callHttp(bx, b)
            }
        }
    }

    /**
     * Extends HttpCallBack.Stub so the same object works as a plain callback or across the binder.
     */
    private  class GetInfoCallback(private val task: GetInfoRunnable): HttpCallBack.Stub() {
        override fun onSuccess(reqObj: String?, res: String) {

            try {
                if (AddDomainInfo::class.java != String::class.java) {
                    // A JSON syntax error thrown here is caught below and shown as the fixed error
                    // text.
                    val t: AddDomainInfo = Gson().fromJson(res, AddDomainInfo::class.java)
                    HttpUtils.post { this.deliver(t) }
                } else {
                    HttpUtils.post {
                        @Suppress("UNCHECKED_CAST")
                        this.deliver(res as AddDomainInfo)
                    }
                }
            } catch (e: Exception) {
                HttpUtils.post {
                    // On a parse failure (or an empty body) a log line is written, then
                    // showError is called.
                    Log.d("errLog", e.message)
                    task.presenter.mView?.showError("获取数据失败")
                }
            }

        }

        override fun onFail(reqObj: String?, errorString: String) {
            HttpUtils.post {
                task.presenter.mView?.showError(errorString)
            }
        }

        /**
         * This response type opens the user plugin's LoginActivity, using the shared CommonInit
         * context, instead of reporting to the view.
         */
        override fun on40000Page(reqObj: String) {
            HttpUtils.post {
                reqObj

                RePlugin.startActivity(
                        CommonInit.ctx as Context?,
                        Intent(),
                        "co.galrilor.android.plugin.user",
                        "com.galrilor.android.plugin.user.login.LoginActivity")
            }
        }

        /**
         * A null info leads to showError(null), and msg 0 counts as success. For example, msg 0
         * sends info.data to refreshUI, while msg 1 sends info.param to showError.
         */
        private fun deliver(info: AddDomainInfo?) {
            val presenter = task.presenter
            // If mView is null, for example after onDestory, the result is dropped without a call.
            if (presenter?.mView != null) {
                if (info != null) {
                    if (info.msg==0) {
                        presenter.mView?.refreshUI(info.data)
                    } else {
                        presenter.mView?.showError(info.param)
                    }
                } else {
                    presenter.mView?.showError(null)
                }
            }
        }
    }

    fun getEnomLIplist(): BXRequest {
        val result = BXRequest()
        val tag = "getEnomLIplist"

        result.tag = tag
        result.obj = tag
        result.method = "POST"

        // The five bit values combine to 31, so every one of them is set in reqFlag.
        result.reqFlag = 1 or 2 or 4 or 8 or 16

        val params = HashMap<String, String>()
        // The "ac" parameter carries the same name used for tag and obj, and it selects the server
        // action.
        params["ac"] = tag

        result.paramMap = params
        return result
    }

    override fun commitAddDomainName(params: CommitAddDomain) {
        val iHttpBinder = iHttpBinder
        val bx = getAddNewUserEnom(params)
        try {
            //放入线程池处理
            ThreadPoolUtils.execute( CommitRunnable(iHttpBinder, bx, this))
        } catch (e: Exception) {

        }
    }

    private  class CommitRunnable(private val iHttpBinder: IHttp?, private val bx: BXRequest, val presenter: AddDomainPresenter) : Runnable {
        override fun run() {
            val b: HttpCallBack = CommitCallback( this)
            if (iHttpBinder == null) {
                //插件内调用，不是跨进程调用
                bx.exec(b)
            } else {
                //插件外请求调用
                iHttpBinder!!.callHttp(bx, b)
            }
        }
    }

    /**
     * Follows the same pattern as GetInfoCallback but parses MemberInfo, and on success calls
     * commitResult with no data.
     */
    private  class CommitCallback(private val task: CommitRunnable) : HttpCallBack.Stub() {
        override fun onSuccess(reqObj: String?, res: String) {

            try {
                if (MemberInfo::class.java != String::class.java) {
                    val t: MemberInfo = Gson().fromJson(res, MemberInfo::class.java)
                    HttpUtils.post { this.deliver(t) }
                } else {
                    HttpUtils.post {
                        @Suppress("UNCHECKED_CAST")
                        this.deliver(res as MemberInfo)
                    }
                }
            } catch (e: Exception) {
                HttpUtils.post {
                    Log.d("errLog", e.message)
                    task.presenter.mView?.showError("获取数据失败")
                }
            }

        }

        override fun onFail(reqObj: String?, errorString: String) {
            HttpUtils.post {
                task.presenter.mView?.showError(errorString)
            }
        }

        override fun on40000Page(reqObj: String) {
            HttpUtils.post {
                reqObj

                RePlugin.startActivity(
                        CommonInit.ctx as Context?,
                        Intent(),
                        "co.galrilor.android.plugin.user",
                        "com.galrilor.android.plugin.user.login.LoginActivity")
            }
        }

        /**
         * The view is told only that the commit worked, and a nonzero msg shows info.param as the
         * error.
         */
        private fun deliver(info: MemberInfo?) {
            val presenter = task.presenter
            if (presenter?.mView != null) {
                if (info != null) {
                    if (info.msg==0) {
                        presenter.mView?.commitResult()
                    } else {
                        presenter.mView?.showError(info.param)
                    }
                } else {
                    presenter.mView?.showError(null)
                }
            }
        }
    }

    fun getAddNewUserEnom(params: CommitAddDomain): BXRequest {
        val result = BXRequest()
        val tag = "addNewUserEnom"

        result.tag = tag
        result.obj = tag
        result.method = "POST"

        result.reqFlag = 1 or 2 or 4 or 8 or 16

        // Values are typed String? so the fields of params are copied as they are, null included.
        val paramMap = HashMap<String, String?>()
        paramMap["ac"] = tag
        paramMap["ip"] = params.ip
        paramMap["remark"] = params.remark
        paramMap["ptype"] = params.ptype
        paramMap["enom"] = params.enom

        result.paramMap = paramMap
        return result
    }
}
