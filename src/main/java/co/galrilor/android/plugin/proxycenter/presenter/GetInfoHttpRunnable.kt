/*
 * Runs one request for the presenter, through the plugin binder when one was fetched or through
 * local exec otherwise, with results going to GetInfoHttpCallBack.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec

class GetInfoHttpRunnable(private val iHttpBinder:IHttp?,private val bx:BXRequest,val presenter:RechargePresenter):Runnable{
    override fun run() {
        val callBack=GetInfoHttpCallBack(this)
        if(iHttpBinder==null){
            exec(bx,callBack)
        }else{
            iHttpBinder.callHttp(bx,callBack)
        }
    }
}
