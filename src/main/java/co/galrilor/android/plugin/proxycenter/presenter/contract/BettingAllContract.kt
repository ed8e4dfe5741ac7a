/*
 * Pairs a View, typed to its Presenter through BaseView, with a Presenter whose getInfo takes
 * BettingAllParams; the View's refreshUI accepts a nullable list of BettingAllListData, and
 * showError a nullable message.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.BettingAllListData
import co.galrilor.android.plugin.proxycenter.model.params.BettingAllParams
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface BettingAllContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data:List<BettingAllListData>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:BettingAllParams)
    }
}
