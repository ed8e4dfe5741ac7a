/*
 * Pairs a View with its Presenter, whose getInfo takes no arguments; unlike most sibling
 * contracts, refreshUI takes one non-null ProxyData instead of a nullable list.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.ProxyData
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface DescriptionContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data: ProxyData)
    }
    interface Presenter : BasePresenter {
        fun getInfo()
    }
}
