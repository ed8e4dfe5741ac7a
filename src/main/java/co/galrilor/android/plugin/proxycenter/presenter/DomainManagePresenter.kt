/*
 * Presents a list of entries, a paged list of codes and a bind action, fetching each from an HTTP
 * service and handing the results to a DomainManageContract.View. Each public request method
 * builds a BXRequest through a private helper and then sends it from a ThreadPoolUtils task. The
 * request goes to the IHttp binder fetched from another plugin when one was found, and through the
 * local exec extension otherwise. The HttpCallBack stub parses the JSON reply with Gson and posts
 * every view update through post. mView and iHttpBinder are shared by all three flows and cleared
 * together by onDestory.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils.Companion.post
import a.b.c.d.e.http.utils.ThreadPoolUtils

import android.content.Intent
import android.util.Log

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.CodeManageInfo
import co.galrilor.android.plugin.proxycenter.model.ComitCodeResiltInfo
import co.galrilor.android.plugin.proxycenter.model.DomainManageInfo
import co.galrilor.android.plugin.proxycenter.presenter.contract.DomainManageContract

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

import java.util.HashMap

/**
 * The constructor receives the view and registers this presenter with it during init, so the view
 * can call back as soon as construction finishes.
 */
class DomainManagePresenter(mView: DomainManageContract.View) : DomainManageContract.Presenter {

    /**
     * Nullable so onDestory can drop the view; every callback reaches it through mView?., so
     * replies that arrive after teardown update nothing.
     */
    var mView: DomainManageContract.View? = mView

    /**
     * Remote HTTP interface from the plugin named "a.b.c.d.e.http"; stays null when no binder is
     * published, and requests then go through exec instead.
     */
    private var iHttpBinder: IHttp?=null

    init {
        // fetchBinder looks up the binder by plugin name and binder name; a null result leaves
        // iHttpBinder null.
        val b = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        b?.let {
            iHttpBinder = IHttp.Stub.asInterface(b)
        }
        mView.setPresenter(this)
    }

    /**
     * Clears both references but does not cancel requests in flight; those already captured the
     * binder locally, so they still run and only their view calls become no-ops.
     */
    override fun onDestory() {
        iHttpBinder = null
        mView = null
    }

    override fun start() {
    }


    override fun getInfo(actype: String) {
        // Read into a local before the task is queued, so the route chosen here holds even if
        // onDestory clears the field before the task runs.
        val id = iHttpBinder
        val bx = getUserEnomList(actype)
        try {
            ThreadPoolUtils.execute {
                // Built as an AIDL stub so it can cross the binder into the HTTP plugin; its
                // methods may run off the main thread, hence each view call is wrapped in post.
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (DomainManageInfo::class.java == String::class.java) {
                                post {
                                    val result = res as DomainManageInfo
                                    if (result != null) {
                                        if (result.msg == 0) {
                                            mView?.refreshUI(result.data)
                                        } else {
                                            mView?.showError(result.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // Gson maps the body onto DomainManageInfo; a msg of 0 means
                                // success and sends data to refreshUI, while any other code, such
                                // as 1, sends param to showError.
                                val result: DomainManageInfo = Gson().fromJson(res, DomainManageInfo::class.java)
                                post {
                                    if (result != null) {
                                        if (result.msg == 0) {
                                            mView?.refreshUI(result.data)
                                        } else {
                                            mView?.showError(result.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    // The service's error text is forwarded unchanged.
                    override fun onFail(reqObj: String?, errorString: String) {
                        post { mView?.showError(errorString) }
                    }

                    // The service signals this case separately; instead of touching the view, it
                    // opens the login activity of the user plugin with an empty Intent from the
                    // shared CommonInit context.
                    override fun on40000Page(reqObj: String) {
                        post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // Without the remote binder the request runs in-process through exec, and the same
                // callback is used either way.
                if (id == null) {
                    exec(bx, callBack)
                } else {
                    id.callHttp(bx, callBack)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Follows the same flow as getInfo, adding the page id so the server returns one page of
     * codes; success goes to refreshCodeDatas instead of refreshUI.
     */
    override fun getCodeInfo(actype: String, mPageId: String) {
        val id = iHttpBinder
        val bx = getUserJoinCodeList(actype,mPageId)
        try {
            ThreadPoolUtils.execute {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (CodeManageInfo::class.java == String::class.java) {
                                post {
                                    val result = res as CodeManageInfo
                                    if (result != null) {
                                        if (result.msg == 0) {
                                            mView?.refreshCodeDatas(result.data)
                                        } else {
                                            mView?.showError(result.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // Same msg rule as in getInfo: 0 delivers data to
                                // refreshCodeDatas, and any other value reports param.
                                val result: CodeManageInfo = Gson().fromJson(res, CodeManageInfo::class.java)
                                post {
                                    if (result != null) {
                                        if (result.msg == 0) {
                                            mView?.refreshCodeDatas(result.data)
                                        } else {
                                            mView?.showError(result.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        post { mView?.showError(errorString) }
                    }

                    override fun on40000Page(reqObj: String) {
                        post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                if (id == null) {
                    exec(bx, callBack)
                } else {
                    id.callHttp(bx, callBack)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Sends the bind request for the pair id and eid; the binder local is named mid because id is
     * already the parameter.
     */
    override fun conmitCode(id: String, eid: String) {
        val mid = iHttpBinder
        val bx = getBindEnomParam(id, eid)
        try {
            ThreadPoolUtils.execute {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (ComitCodeResiltInfo::class.java == String::class.java) {
                                post {
                                    val result = res as ComitCodeResiltInfo
                                    if (result != null) {
                                        if (result.msg == 0) {
                                            mView?.comitCodeResiltOK()
                                        } else {
                                            mView?.showError(result.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            } else {
                                // Only msg is used on success: 0 triggers comitCodeResiltOK with
                                // no data, and other codes show param as the error.
                                val result: ComitCodeResiltInfo = Gson().fromJson(res, ComitCodeResiltInfo::class.java)
                                post {
                                    if (result != null) {
                                        if (result.msg == 0) {
                                            mView?.comitCodeResiltOK()
                                        } else {
                                            mView?.showError(result.param)
                                        }
                                    } else {
                                        mView?.showError(null)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            post {
                                Log.d("errLog", e.message)
                                mView?.showError("获取数据失败")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        post { mView?.showError(errorString) }
                    }

                    // As in the other flows, the view is bypassed and the login activity is
                    // started instead.
                    override fun on40000Page(reqObj: String) {
                        post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                if (mid == null) {
                    exec(bx, callBack)
                } else {
                    mid.callHttp(bx, callBack)
                }
            }
        } catch (e: Exception) {
        }
    }




    /**
     * The tag is reused as obj and as the "ac" parameter, so for actype "2" the POST carries
     * ac=getUserEnomList and actype=2.
     */
    private fun getUserEnomList(actype: String): BXRequest {
        val reqBean = BXRequest()
        reqBean.tag = "getUserEnomList"
        reqBean.obj = reqBean.tag
        reqBean.method = "POST"
        reqBean.reqFlag = 31
        val params = HashMap<String, String>()
        params.put("ac", reqBean.tag)
        params.put("actype", actype)
        reqBean.paramMap = params
        return reqBean
    }

    /**
     * Builds the bind request with ac=BindEnomParam plus the id and eid as given; empty strings
     * are passed through without checks.
     */
    private fun getBindEnomParam(id: String, eid: String): BXRequest {
        val reqBean = BXRequest()
        reqBean.tag = "BindEnomParam"
        reqBean.obj = reqBean.tag
        reqBean.method = "POST"
        reqBean.reqFlag = 31
        val params = HashMap<String, String>()
        params.put("ac", reqBean.tag)
        params.put("id", id)
        params.put("eid", eid)
        reqBean.paramMap = params
        return reqBean
    }

    /**
     * Same shape as getUserEnomList with an extra "pageid" entry taken from mPageId, which lets
     * getCodeInfo request successive pages.
     */
    private fun getUserJoinCodeList(actype: String,mPageId:String): BXRequest {
        val reqBean = BXRequest()
        reqBean.tag = "getUserJoinCodeList"
        reqBean.obj = reqBean.tag
        reqBean.method = "POST"
        reqBean.reqFlag = 31
        val params = HashMap<String, String>()
        params.put("ac", reqBean.tag)
        params.put("actype", actype)
        params.put("pageid", mPageId)
        reqBean.paramMap = params
        return reqBean
    }



}
