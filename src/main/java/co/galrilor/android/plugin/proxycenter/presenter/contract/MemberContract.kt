/*
 * Pairs a View, typed to its Presenter through BaseView, with a Presenter whose getInfo takes a
 * PutMemberBean; the View's refreshUI accepts a nullable list of MemberBean.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.MemberBean
import co.galrilor.android.plugin.proxycenter.model.params.PutMemberBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface MemberContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun refreshUI(data: List<MemberBean>?)
        /**
         * This callback is separate from showError and has its own nullable message.
         */
        fun noDatas(message:String?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(params:PutMemberBean)
    }
}
