package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.RepotInfo
import co.galrilor.android.plugin.proxycenter.model.params.PutRepotBean
import co.galrilor.android.plugin.proxycenter.presenter.contract.RepotContract
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class RepotPresenter(mView:RepotContract.View):RepotContract.Presenter{


    private var mView:RepotContract.View?=null

    private var iHttpBinder: IHttp? = null

    init {
        this.mView=mView
        // Fetched once, at construction; if the http plugin gives no binder, iHttpBinder stays
        // null and every request falls back to exec.
        val iBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder");
        if (iBinder!=null){
            iHttpBinder =IHttp.Stub.asInterface(iBinder)
        }
        this.mView!!.setPresenter(this)
    }

    override fun onDestory() {
        // Clearing mView turns any callback that arrives later into a no-op, since every view call
        // goes through ?.
        iHttpBinder = null
        mView = null
    }

    override fun start() {

    }

    override fun getInfo(params: PutRepotBean) {
        val httpUtils = HttpUtils;//单例
        // A local copy, so clearing the field in onDestory does not change a request that is
        // already queued on the pool.
        var iHttpBinder = iHttpBinder//插件对象

        var bx = getDailiStaticData(params)

        try{
            a.b.c.d.e.http.utils.ThreadPoolUtils.execute { val calls = object :HttpCallBack.Stub() {


                override fun onSuccess(reqObj:String?, res: String) {
                    try {
                        if(RepotInfo::class.java == String::class.java) {
                            HttpUtils.post {
                                var it=res as RepotInfo
                                if (it != null) {
                                    if (it.msg==0) {
                                        mView?.refreshUI(it.data)
                                    } else {
                                        if (it.msg==505) {
                                            mView?.showError(it.param)
                                        } else {
                                            mView?.showError(it.param)
                                        }
                                    }
                                } else {
                                    mView?.showError(null)
                                }
                            }

                        }else {
                            val res = Gson().fromJson<RepotInfo>(res, RepotInfo::class.java)


                            // View updates go through HttpUtils.post instead of running on the
                            // callback's thread.
                            HttpUtils.post {
                                var it=res
                                if (it != null) {
                                    // msg 0 refreshes the view with data; any other code shows
                                    // param as the error.
                                    if (it.msg==0) {
                                        mView?.refreshUI(it.data)
                                    } else {
                                        if (it.msg==505) {
                                            mView?.showError(it.param)
                                        } else {
                                            mView?.showError(it.param)
                                        }
                                    }
                                } else {
                                    mView?.showError(null)
                                }
                            }
                        }
                    }catch (e:Exception){
                        HttpUtils.post {
                            Log.d("errLog",e.message)
                        }
                    }
                }

                override fun onFail(reqObj:String?,errorString: String) {
                    HttpUtils.post {
                    }
                }

                // Clears the view, then opens the login activity of the user plugin.
                override fun on40000Page(reqObj:String) {
                    HttpUtils.post {
                        mView?.noDatas("")
                        RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity");
                    }
                }
            }
                // If the binder could not be fetched, the request runs in this process through
                // exec; otherwise it goes through the http plugin.
                if (iHttpBinder == null)
                {
                    exec(bx,calls)
                }
                else {
                    iHttpBinder.callHttp(bx,calls)
                }
            }
        }catch (e:Exception){

        }
    }
    private fun getDailiStaticData(params: PutRepotBean): BXRequest {
        val vipintregalRequest = BXRequest()
        vipintregalRequest.tag = "getDailiStaticData"
        vipintregalRequest.obj = vipintregalRequest.tag
        vipintregalRequest.method = "POST"
        vipintregalRequest.reqFlag = 31
        val map = HashMap<String, String>()
        map.put("ac", vipintregalRequest.tag)
        map.put("lasttime",params.lasttime)
        // without a user id the request searches instead
        map.put(if (params.user_id.length==0) "search" else "user_id", if (params.user_id.length==0) params.search else params.user_id)
        vipintregalRequest.paramMap = map
        return vipintregalRequest
    }
}
