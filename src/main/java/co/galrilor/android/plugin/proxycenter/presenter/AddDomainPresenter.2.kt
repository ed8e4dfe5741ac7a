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
import co.galrilor.android.plugin.proxycenter.model.AddDomainInfo
import co.galrilor.android.plugin.proxycenter.model.MemberInfo
import co.galrilor.android.plugin.proxycenter.model.params.CommitAddDomain
import co.galrilor.android.plugin.proxycenter.presenter.contract.AddDomainContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

/**
 * Presenter for the add-domain screen: it loads the ENOM list and submits new entries, sending
 * results to the view through HttpUtils.post.
 */
class AddDomainPresenter(mView: AddDomainContract.View) : AddDomainContract.Presenter {

    private var mView: AddDomainContract.View? = mView

    private var iHttpBinder: IHttp? = null

    init {
        // fetchBinder can return null when the http plugin is not available, leaving iHttpBinder
        // null and forcing the in-process path.
        val httpBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (httpBinder != null) iHttpBinder = IHttp.Stub.asInterface(httpBinder)
        // The view gets its presenter only after the binder lookup, so any view call into the
        // presenter sees the final transport.
        mView.setPresenter(this)
    }

    /**
     * Clearing both references lets the view be collected, while requests already started keep
     * their own binder copy.
     */
    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {
    }

    override fun getInfo() {
        // The binder is copied to a local before the worker thread starts, so a later onDestory
        // nulling the field cannot change which transport this request uses.
        val aihp = iHttpBinder
        val enomLIplist = getEnomLIplist()
        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    val callBack = object : HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                if (AddDomainInfo::class.java == String::class.java) {
                                    HttpUtils.post {
                                        @Suppress("UNCHECKED_CAST")
                                        val addDomainInfo = res as AddDomainInfo
                                        when {
                                            addDomainInfo == null -> {
                                                // mView is read only when the posted block runs, so
                                                // results that arrive after onDestory are dropped
                                                // through the safe calls.
                                                mView?.showError(null)
                                            }
                                            // msg of 0 counts as success; any other value shows
                                            // param as the error text.
                                            addDomainInfo.msg == 0 -> {
                                                mView?.refreshUI(addDomainInfo.data)
                                            }
                                            else -> {
                                                mView?.showError(addDomainInfo.param)
                                            }
                                        }
                                    }
                                } else {
                                    // A parse failure throws inside the try, so it is only logged
                                    // and the view gets neither refreshUI nor showError.
                                    val addDomainInfo: AddDomainInfo = Gson().fromJson(res, AddDomainInfo::class.java)
                                    HttpUtils.post {
                                        when {
                                            addDomainInfo == null -> {
                                                mView?.showError(null)
                                            }
                                            addDomainInfo.msg == 0 -> {
                                                mView?.refreshUI(addDomainInfo.data)
                                            }
                                            else -> {
                                                mView?.showError(addDomainInfo.param)
                                            }
                                        }
                                    }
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

                        // This callback is reserved for the 40000 response and opens the user
                        // plugin's login screen instead of reporting to the view.
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                RePlugin.startActivity(
                                    CommonInit.ctx,
                                    Intent(),
                                    "co.galrilor.android.plugin.user",
                                    "com.galrilor.android.plugin.user.login.LoginActivity"
                                )
                            }
                        }
                    }
                    // With no binder from the http plugin, the request runs in-process through
                    // exec; both paths deliver to the same callback.
                    if (aihp == null) {
                        enomLIplist.exec(callBack)
                    } else {
                        aihp.callHttp(enomLIplist, callBack)
                    }
                }
            })
        } catch (e: Exception) {
        }

    }

    /**
     * 获取用户的ENOM列表
     */
    fun getEnomLIplist(): BXRequest {
        val bx = BXRequest()
        bx.tag = "getEnomLIplist"
        // obj is set to the same string as tag and as the "ac" parameter, so all three always name
        // the same server action.
        bx.obj = bx.tag
        bx.method = "POST"
        bx.reqFlag = 31
        val paramMap = HashMap<String, String>()
        paramMap["ac"] = bx.tag
        bx.paramMap = paramMap
        return bx
    }

    override fun commitAddDomainName(params: CommitAddDomain) {
        //获取 请求参数
        val aihp = iHttpBinder
        val enomLIplist = getAddNewUserEnom(params)
        // Exceptions thrown while scheduling the task are swallowed, so the view is not told when
        // a request never starts.
        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    val callBack = object : HttpCallBack.Stub() {
                        // A success here only calls commitResult; the view gets no data back from
                        // the response.
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                if (MemberInfo::class.java == String::class.java) {
                                    HttpUtils.post {
                                        @Suppress("UNCHECKED_CAST")
                                        val addDomainInfo = res as MemberInfo
                                        when {
                                            addDomainInfo == null -> {
                                                mView?.showError(null)
                                            }
                                            addDomainInfo.msg == 0 -> {
                                                mView?.commitResult()
                                            }
                                            else -> {
                                                mView?.showError(addDomainInfo.param)
                                            }
                                        }
                                    }
                                } else {
                                    val addDomainInfo: MemberInfo = Gson().fromJson(res, MemberInfo::class.java)
                                    HttpUtils.post {
                                        when {
                                            addDomainInfo == null -> {
                                                mView?.showError(null)
                                            }
                                            addDomainInfo.msg == 0 -> {
                                                mView?.commitResult()
                                            }
                                            else -> {
                                                mView?.showError(addDomainInfo.param)
                                            }
                                        }
                                    }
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

                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                RePlugin.startActivity(
                                    CommonInit.ctx,
                                    Intent(),
                                    "co.galrilor.android.plugin.user",
                                    "com.galrilor.android.plugin.user.login.LoginActivity"
                                )
                            }
                        }
                    }
                    if (aihp == null) {
                        enomLIplist.exec(callBack)
                    } else {
                        aihp.callHttp(enomLIplist, callBack)
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * 添加用户的ENOM
     */
    fun getAddNewUserEnom(params: CommitAddDomain): BXRequest {
        val bx = BXRequest()
        bx.tag = "addNewUserEnom"
        bx.obj = bx.tag
        bx.method = "POST"
        bx.reqFlag = 31
        val paramMap = HashMap<String, String>()
        // Every field of params is sent as a plain string entry next to the "ac" action name.
        paramMap["ac"] = bx.tag
        paramMap["ip"] = params.ip
        paramMap["remark"] = params.remark
        paramMap["ptype"] = params.ptype
        paramMap["enom"] = params.enom
        bx.paramMap = paramMap
        return bx
    }

}
