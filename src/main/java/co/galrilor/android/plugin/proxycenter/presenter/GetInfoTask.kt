/*
 * Runs the request in bx, through the bound iHttpBinder or locally, and turns the reply into a
 * refreshUI call or an error on presenter.mView. The response body is parsed with Gson into
 * DomainManageInfo. Parse failures, transport failures and a non-zero msg each end in showError,
 * while on40000Page opens the user plugin's login screen. All view work is wrapped in
 * HttpUtils.post, and a null view skips the update.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils

import android.content.Intent
import android.util.Log

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.DomainManageInfo

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class GetInfoTask(private val iHttpBinder:IHttp?, val bx: BXRequest, private val presenter: DomainManagePresenter) :Runnable{
    override fun run() {
        val b = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if(DomainManageInfo::class.java == String::class.java){
                        HttpUtils.post({
                            val info = res as DomainManageInfo
                            if(info != null) {
                                if(info.msg == 0) presenter.mView?.refreshUI(info.data)
                                else presenter.mView?.showError(info.param)
                            }else presenter.mView?.showError(null)
                        })

                    }else {
                        // info is declared nullable, so a body that Gson reads as nothing, such as
                        // an empty string, yields null and takes the showError(null) branch
                        // instead of throwing.
                        val info: DomainManageInfo? = Gson().fromJson(res, DomainManageInfo::class.java)
                        HttpUtils.post({
                            if(info != null) {
                                // For example, msg 0 passes data to refreshUI, while msg 1 shows
                                // param as the error text.
                                if(info.msg == 0) presenter.mView?.refreshUI(info.data)
                                else presenter.mView?.showError(info.param)
                            }else presenter.mView?.showError(null)
                        })
                    }
                }catch (e:Exception) {
                    HttpUtils.post({
                        // Parse errors are logged and shown as a failure.
                        Log.d("errLog", e.message)
                        presenter.mView?.showError("获取数据失败")
                    })
                }
            }

            // errorString from the transport is shown as it is, unlike parse errors, which get a
            // fixed message.
            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post({
                    presenter.mView?.showError(errorString)
                })
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post({
                    RePlugin.startActivity(CommonInit.ctx, Intent(),"co.galrilor.android.plugin.user","com.galrilor.android.plugin.user.login.LoginActivity");
                })
            }

        }
        // without a bound service the request is executed locally
        if(iHttpBinder == null) exec(bx,b) else iHttpBinder.callHttp(bx, b)
    }

}
