/*
 * Pairs a View with a Presenter whose getInfo and getInfoEID each take an actype string, and whose
 * submitDominName takes a RebateSubmit; isSubmitOk on the View carries no data.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.DomaninManageBean
import co.galrilor.android.plugin.proxycenter.model.params.RebateSubmit
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface RebateSettingContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data: List<DomaninManageBean>?)

        fun isSubmitOk()
        /**
         * Takes the same DomaninManageBean type as refreshUI, as a second list delivered through
         * its own callback.
         */
        fun refreshUIEID(data: List<DomaninManageBean>?)
    }

    interface Presenter : BasePresenter {
        fun getInfo(actype:String)
        fun getInfoEID(actype:String)
        fun submitDominName(params:RebateSubmit)
    }
}
