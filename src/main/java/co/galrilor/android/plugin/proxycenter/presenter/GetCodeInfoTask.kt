/*
 * Runs the request in bx and hands its outcome to presenter's view as code data or as an error.
 * run() builds a HttpCallBack.Stub, then passes bx and that callback either to
 * iHttpBinder.callHttp or to the local exec. Each callback branch wraps its view update in
 * HttpUtils.post instead of touching the view directly. Every update goes through
 * presenter.mView?, so when the view is null the result is dropped.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils

import android.content.Intent

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.CodeManageInfo

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class GetCodeInfoTask(private val iHttpBinder:IHttp?, val bx: BXRequest, private val presenter: DomainManagePresenter) :Runnable{
    override fun run() {
        val b = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if(CodeManageInfo::class.java == String::class.java){
                        HttpUtils.post({
                            presenter.mView?.refreshCodeDatas((res as CodeManageInfo).data)
                        })

                    }else {
                        // A body Gson cannot parse lands in the catch; transport failures go to onFail.
                        val info: CodeManageInfo = Gson().fromJson(res, CodeManageInfo::class.java)
                        HttpUtils.post({
                            // A msg of 0 is the only success case; any other value shows
                            // info.param as the error, and data is not passed on.
                            if (info.msg == 0) presenter.mView?.refreshCodeDatas(info.data) else presenter.mView?.showError(info.param)
                        })
                    }
                }catch (e:Exception) {
                    HttpUtils.post({
                        presenter.mView?.showError(e.message)
                    })
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post({
                    presenter.mView?.showError(errorString)
                })
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post({
                    // on40000Page shows no error; it opens the login activity of the user plugin
                    // through RePlugin, using an empty Intent and CommonInit.ctx as the context.
                    RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                })
            }

        }
        // without a bound service the request is executed locally
        if(iHttpBinder == null) exec(bx,b) else iHttpBinder.callHttp(bx, b)
    }

}
