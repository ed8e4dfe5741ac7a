/*
 * Pairs a View, typed to its Presenter through BaseView, with a Presenter whose getInfo takes a
 * PutSubordinateBean; the View's refreshUI accepts a nullable list of SubordnateBean, and
 * showError a nullable message.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.SubordnateBean
import co.galrilor.android.plugin.proxycenter.model.params.PutSubordinateBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface SubordinateReportContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data:List<SubordnateBean>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:PutSubordinateBean)
    }
}
