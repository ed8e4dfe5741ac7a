/*
 * Requests share info for a tg_code and hands the reply to a ShareInfoCallback built with this
 * presenter. The constructor looks up an IHttp binder from the http plugin and registers itself
 * with the view. Requests go through that binder, or through exec when it is missing. onDestory
 * clears the view and the binder.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.ThreadPoolUtils
import co.galrilor.android.plugin.proxycenter.presenter.contract.ShareContract
import co.galrilor.android.plugin.proxycenter.presenter.repository.Parameter
import com.qihoo360.replugin.RePlugin

class SharePresenter(mView: ShareContract.View) : ShareContract.Presenter {
    /**
     * This is internal rather than private, so code in the same module, such as the callback given
     * this presenter, can read it.
     */
    internal var mView: ShareContract.View? = mView
    private var iHttpBinder: IHttp? = null

    init {
        val iHttp = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iHttp != null) {
            iHttpBinder = IHttp.Stub.asInterface(iHttp)
        }
        mView.setPresenter(this)
    }

    override fun getShareInfo(tg_code: String) {
        // The runnable uses this snapshot, so clearing the field in onDestory does not change the
        // transport of a request that is already queued.
        val iHttpBinder = this.iHttpBinder
        val request = Parameter.getShareInfoRequest(tg_code)
        try {
            ThreadPoolUtils.execute(Runnable {
                val b = ShareInfoCallback(this)
                if (iHttpBinder == null) {
                    exec(request, b)
                } else {
                    iHttpBinder.callHttp(request, b)
                }
            })
        } catch (e: Exception) {

        }
    }


    override fun onDestory() {
        this.iHttpBinder = null
        this.mView = null
    }

    override fun start() {

    }


}
