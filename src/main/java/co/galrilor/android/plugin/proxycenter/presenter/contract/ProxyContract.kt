/*
 * Pairs a View with its Presenter, whose getInfo takes no arguments; the View's only callbacks are
 * showError and proxyResultOK, and proxyResultOK carries no data.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface ProxyContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun proxyResultOK()
    }
    interface Presenter : BasePresenter {
        fun getInfo()
    }
}
