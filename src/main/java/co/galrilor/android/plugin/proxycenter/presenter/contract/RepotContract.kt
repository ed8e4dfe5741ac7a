/*
 * Pairs a View with a Presenter whose getInfo takes a PutRepotBean; unlike the list-based sibling
 * contracts, the View's refreshUI takes a single nullable RepotBean.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.RepotBean
import co.galrilor.android.plugin.proxycenter.model.params.PutRepotBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface RepotContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data: RepotBean?)
        /**
         * This callback has its own nullable message, separate from showError.
         */
        fun noDatas(message:String?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:PutRepotBean)
    }
}
