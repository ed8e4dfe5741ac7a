/*
 * Pairs a View with a Presenter whose getShareInfo takes a tg_code string; showError and
 * refreshShareUI both take non-null strings, unlike the nullable messages in the other contracts.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface ShareContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String)
        fun refreshShareUI(data: String)
    }
    interface Presenter : BasePresenter {
        fun getShareInfo(tg_code:String)
    }
}
