/*
 * Pairs a View, bound to its Presenter through BaseView, with that Presenter, whose getInfo takes
 * AransactionParams and whose getTradType takes nothing; the View receives nullable lists of
 * AransactionBaen in refreshUI and AransactionSelectModel in initTradType.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.AransactionBaen
import co.galrilor.android.plugin.proxycenter.model.AransactionSelectModel
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface AransactionContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data:List<AransactionBaen>?)
        fun initTradType(data: List<AransactionSelectModel>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:AransactionParams)
        fun getTradType()
    }
}
