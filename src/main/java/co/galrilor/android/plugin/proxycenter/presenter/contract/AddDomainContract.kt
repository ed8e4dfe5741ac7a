/*
 * Pairs an add-domain View, bound to its Presenter through BaseView, with that Presenter: getInfo
 * takes no arguments, commitAddDomainName takes a CommitAddDomain, and commitResult on the View
 * carries no data.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.AddDomainBean
import co.galrilor.android.plugin.proxycenter.model.params.CommitAddDomain
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface AddDomainContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data:List<AddDomainBean>?)
        fun commitResult()
    }
    interface Presenter : BasePresenter {
        fun getInfo()
        fun commitAddDomainName(params: CommitAddDomain)
    }
}
