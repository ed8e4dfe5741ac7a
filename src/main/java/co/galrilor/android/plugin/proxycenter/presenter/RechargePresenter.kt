/*
 * Builds the getNextPayPriceList POST request and runs it on the thread pool for the recharge
 * view. The constructor wraps the HTTP binder fetched through RePlugin, if one exists, and
 * registers itself with the view. onDestory nulls both references, so later callbacks reach no
 * view and later requests use local exec.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.os.IBinder
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.contract.RechargeContract
import com.qihoo360.replugin.RePlugin
import java.util.HashMap

class RechargePresenter(mView: RechargeContract.View):RechargeContract.Presenter{

    var mView:RechargeContract.View?=mView
    private var iHttpBinder:IHttp?=null
    init{
        var iHttp=RePlugin.fetchBinder("a.b.c.d.e.http","pluginHttpBinder")
        if(iHttp!=null){
            iHttpBinder=IHttp.Stub.asInterface(iHttp as IBinder)
        }
        mView.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder=null
        mView=null
    }

    override fun start() {}

    override fun getInfo(params: AransactionParams){
        // Read once here, so the runnable keeps this binder even if onDestory clears the field
        // afterwards.
        val iHttpBinderWeakReference=this@RechargePresenter.iHttpBinder
        val bx2=getNextPayPriceList(params)
        try{
            ThreadPoolUtils.execute(GetInfoHttpRunnable(iHttpBinderWeakReference,bx2,this))
        }catch(e:Exception){

        }
    }

    private fun getNextPayPriceList(params:AransactionParams):BXRequest{
        val bx2=BXRequest()
        // The tag is reused as obj and as the ac parameter, so all three name the same action.
        bx2.tag="getNextPayPriceList"
        bx2.obj=bx2.tag
        bx2.method="POST"
        bx2.reqFlag= 31
        var map=HashMap<String,String>()
        map.put("ac",bx2.tag)
        map.put("pageid",params.pageid)
        map.put("lasttime",params.lasttime)
        map.put("username",params.username)
        bx2.paramMap = map
        return bx2
    }
}
