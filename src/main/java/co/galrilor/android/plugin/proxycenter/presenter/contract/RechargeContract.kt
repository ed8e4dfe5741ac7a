/*
 * Pairs a View with a Presenter whose getInfo takes AransactionParams, the same params type that
 * AransactionContract and WithdrawalsContract use; the View's refreshUI accepts nullable
 * RechargeBaen rows.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.RechargeBaen
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface RechargeContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data:List<RechargeBaen>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:AransactionParams)
    }
}
