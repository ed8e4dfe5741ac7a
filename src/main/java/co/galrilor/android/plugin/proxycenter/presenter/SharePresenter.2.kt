package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.utils.ThreadPoolUtils
import co.galrilor.android.plugin.proxycenter.presenter.contract.ShareContract
import co.galrilor.android.plugin.proxycenter.presenter.repository.Parameter
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import com.qihoo360.replugin.RePlugin

class SharePresenter : ShareContract.Presenter {

    internal var mView: ShareContract.View? = null
    // 插件内部使用分享网络请求
    private var iHttpBinder: IHttp? = null

    override fun getShareInfo(tg_code: String) {
        try {
            // Exceptions thrown while submitting the task are swallowed, so the view gets no error
            // in that case.
            ThreadPoolUtils.execute(ShareInfoRunnable(
                iHttpBinder,
                Parameter.getShareInfoRequest(tg_code),
                this
            ))
        } catch (e: Exception) {
        }
    }

    /**
     * Callbacks that arrive after this still run, but they reach the view through mView?, so they
     * do nothing.
     */
    override fun onDestory() {
        this.iHttpBinder = null
        this.mView = null

    }

    /**
     * Looks up the HTTP binder exported by another plugin. If it isn't found, iHttpBinder stays
     * null and ShareInfoRunnable runs the request in this process instead.
     */
    constructor(mView: ShareContract.View) {
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            this.iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        this.mView = mView
        mView.setPresenter(this as BasePresenter)
    }

    override fun start() {
    }
}
