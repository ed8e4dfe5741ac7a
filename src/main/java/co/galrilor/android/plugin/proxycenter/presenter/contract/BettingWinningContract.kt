/*
 * Has the same shape as BettingAllContract: getInfo also takes BettingAllParams and refreshUI also
 * accepts a nullable BettingAllListData list, so both contracts share one params type and one row
 * type.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.BettingAllListData
import co.galrilor.android.plugin.proxycenter.model.params.BettingAllParams
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface BettingWinningContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data:List<BettingAllListData>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:BettingAllParams)
    }
}
