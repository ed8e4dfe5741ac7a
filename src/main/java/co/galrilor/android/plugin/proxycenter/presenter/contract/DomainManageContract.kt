/*
 * Pairs a View with a Presenter that has three requests: getInfo by actype, getCodeInfo by actype
 * and mPageId, and conmitCode by id and eid; comitCodeResiltOK on the View carries no data.
 */
package co.galrilor.android.plugin.proxycenter.presenter.contract

import co.galrilor.android.plugin.proxycenter.model.CodeManageBean
import co.galrilor.android.plugin.proxycenter.model.DomaninManageBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface DomainManageContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showError(message:String?)
        fun comitCodeResiltOK()
        fun refreshUI(data: List<DomaninManageBean>?)
        /**
         * Takes the same CodeManageBean row type that CodeManageContract's View receives in
         * refreshUI.
         */
        fun refreshCodeDatas(data: List<CodeManageBean>?)
    }
    interface Presenter : BasePresenter {
        fun getInfo(actype:String)
        fun getCodeInfo(actype:String,mPageId:String)
        fun conmitCode(id:String,eid:String)
    }
}
