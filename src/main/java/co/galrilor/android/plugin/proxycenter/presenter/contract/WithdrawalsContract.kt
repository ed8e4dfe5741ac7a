/*
 * Pairs a View with a Presenter whose getInfo takes AransactionParams, the params type it shares
 * with RechargeContract and AransactionContract; the View's refreshUI accepts a nullable list of
 * WithdrawalsBaen.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.WithdrawalsBaen
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface WithdrawalsContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data:List<WithdrawalsBaen>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:AransactionParams)
    }
}
