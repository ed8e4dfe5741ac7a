/*
 * Pairs a View, typed to its Presenter through BaseView, with a Presenter whose getInfo takes two
 * strings, actype and mPageId; the View has showError, refreshUI for nullable CodeManageBean rows,
 * and LoginOK.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.CodeManageBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface CodeManageContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data: List<CodeManageBean>?)
        fun LoginOK()
    }
    interface Presenter : BasePresenter {
        fun getInfo(actype:String,mPageId:String)
    }
}
