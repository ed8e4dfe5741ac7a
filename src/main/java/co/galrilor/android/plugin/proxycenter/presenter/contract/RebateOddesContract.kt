/*
 * Pairs a View with a Presenter whose getInfo takes a single string tag; the View's refreshUI
 * accepts a nullable list of RebateBean.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.RebateBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface RebateOddesContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data: List<RebateBean>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(tag:String)
    }
}
