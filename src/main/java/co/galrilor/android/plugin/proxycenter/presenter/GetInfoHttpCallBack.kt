/*
 * Turns the result of the recharge-info request into calls on the view held by the owning
 * runnable's presenter. A successful body is parsed from JSON into RechargeInfo. Each outcome is
 * queued through HttpUtils.post before the view is touched: data, server error, parse exception,
 * transport failure or a login redirect. The view is read through outer.presenter.mView at that
 * moment, so once the presenter has cleared it, results are dropped.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.utils.HttpUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.proxycenter.model.RechargeInfo
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class GetInfoHttpCallBack(private val outer: GetInfoHttpRunnable):HttpCallBack.Stub(){
    override fun onSuccess(reqObj: String?, res: String){
        try{
            // Raw response is used as-is only when the target type is String, otherwise it is parsed from JSON
            if(RechargeInfo::class.java==String::class.java){
                HttpUtils.post{
                    refresh(res as RechargeInfo)
                }
            }else{
                val t:RechargeInfo?=Gson().fromJson(res,
                        RechargeInfo::class.java)
                HttpUtils.post{
                    refresh(t)
                }
            }
        }catch(e:Exception){
            // A parse failure is logged and shown as a fixed message, so it does not propagate out
            // of the callback.
            HttpUtils.post{
                Log.d("errLog",e.message)
                outer.presenter.mView?.showError("获取数据失败")
            }
        }
    }

    override fun onFail(reqObj:String?,errorString:String){
        HttpUtils.post { outer.presenter.mView?.showError(errorString) }
    }

    override fun on40000Page(reqObj:String) {
        HttpUtils.post {
            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                    "com.galrilor.android.plugin.user.login.LoginActivity")
        }
    }

    private fun refresh(info:RechargeInfo?){
        val presenter=outer.presenter
        if (info != null) {
            // msg 0 counts as success and passes data to the view. Any other code shows param as
            // the error. A null result, which Gson returns for an empty body, shows a null error.
            if (info.msg ==0) {
                presenter.mView?.refreshUI(info.data)
            } else {
                presenter.mView?.showError(info.param)
            }
        } else {
            presenter.mView?.showError(null)
        }
    }
}
