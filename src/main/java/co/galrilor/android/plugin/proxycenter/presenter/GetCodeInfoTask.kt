package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils

import co.galrilor.android.plugin.proxycenter.model.CodeManageInfo

import com.google.gson.Gson

/**
 * Runs one request. Every outcome reaches presenter.mView through HttpUtils.post, and is dropped
 * if the view is null by then.
 */
class GetCodeInfoTask(private val iHttpBinder:IHttp?, val bx: BXRequest, private val presenter: DomainManagePresenter) :Runnable{
    override fun run() {
        // Stub lets the callback cross the binder when the bound service makes the call.
        val b = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {
                try {
                    if(CodeManageInfo::class.java == String::class.java){
                        HttpUtils.post({
                            presenter.mView?.CodeInfoRawSuccess(res)
                        })

                    }else {
                        // A body Gson cannot parse lands in the catch and goes to CodeInfoError.
                        // Transport failures go to CodeInfoFail instead.
                        val info: CodeManageInfo = Gson().fromJson(res, CodeManageInfo::class.java)
                        HttpUtils.post({
                            presenter.mView?.CodeInfoSuccess(info)
                        })
                    }
                }catch (e:Exception) {
                    HttpUtils.post({
                        presenter.mView?.CodeInfoError(e)
                    })
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post({
                    presenter.mView?.CodeInfoFail(errorString)
                })
            }

            override fun on40000Page(reqObj: String) {
                HttpUtils.post({
                    presenter.mView?.CodeInfoLogin(reqObj)
                })
            }

        }
        // without a bound service the request is executed locally
        if(iHttpBinder == null) exec(bx,b) else iHttpBinder.callHttp(bx, b)
    }

}
