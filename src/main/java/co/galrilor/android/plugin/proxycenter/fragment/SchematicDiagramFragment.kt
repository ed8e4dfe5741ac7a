/*
 * Draws a rebate-ratio diagram from the comma-separated agent string and offers a button that asks
 * the presenter to create a code. getData runs once from initView and fills the A-level labels
 * according to how many ratios the string holds. The button shows the loading view, and isSubmitOk
 * or showError closes it. A successful submit posts a sticky RefreshCodeManage so that other
 * screens can reload.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.text.TextUtils
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.DomaninManageBean
import co.galrilor.android.plugin.proxycenter.model.event.RefreshCodeManage
import co.galrilor.android.plugin.proxycenter.model.params.RebateSubmit
import co.galrilor.android.plugin.proxycenter.presenter.RebateSettingPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.RebateSettingContract
import co.galrilor.android.plugin.proxycenter.util.getAgentStr
import co.galrilor.android.plugin.userdetail.conf.setDefLoginBtnSelector
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_schematic.*

import org.greenrobot.eventbus.EventBus

class SchematicDiagramFragment : BaseMvpFragment<RebateSettingContract.Presenter>(), RebateSettingContract.View {
    /**
     * Keeps the last non-empty agent string, so an empty result from getAgentStr later leaves the
     * previous ratios in place.
     */
    private var mAgentStr: String = ""


    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_schematic
    }

    override fun initView() {

        create_code.setOnClickListener {
            LoadingView.show()
            // The request is sent with a freshly built RebateSubmit and no fields set here.
            presenter.submitDominName(RebateSubmit())
        }
        create_code.setDefLoginBtnSelector()
        getData()

    }

    fun getData() {
        if (!TextUtils.isEmpty(getAgentStr())) mAgentStr = getAgentStr();
        // Example: "30,20,10" splits into three items, giving A = 10%, A1 = 20% and A2 = 30%; any
        // count other than 3, 4 or 5 leaves the views unchanged.
        if (mAgentStr.isNotEmpty()) {
            var agentList = mAgentStr.split(",");
            // 比例按层级倒序排列，最后一项对应 A
            if (agentList.size == 3) {
                iv_recommender.setImageResource(R.mipmap.icon_4);
                single_a.text = "A = ${agentList[2]}%";
                single_a1.text = "A1 = ${agentList[1]}%";
                single_a2.text = "A2 = ${agentList[0]}%";
            }
            // Four or five ratios fill the tv_ labels and pick a different image from the
            // three-ratio layout.
            if (agentList.size == 4) {
                iv_recommender.setImageResource(R.mipmap.icon_5);
                tv_a.text = "A = ${agentList[3]}%";
                tv_a1.text = "A1 = ${agentList[2]}%";
                tv_a2.text = "A2 = ${agentList[1]}%";
                tv_a3.text = "A3 = ${agentList[0]}%";
            }
            if (agentList.size == 5) {
                iv_recommender.setImageResource(R.mipmap.icon_6);
                tv_a.text = "A = ${agentList[4]}%";
                tv_a1.text = "A1 = ${agentList[3]}%";
                tv_a2.text = "A2 = ${agentList[2]}%";
                tv_a3.text = "A3 = ${agentList[1]}%";
                tv_a4.text = "A4 = ${agentList[0]}%";
            }

        }
    }


    /**
     * This screen draws no list, so both list callbacks do nothing.
     */
    override fun refreshUI(data: List<DomaninManageBean>?) {

    }

    override fun isSubmitOk() {
        LoadingView.dismiss()
        Toast.makeText(activity, getString(R.string.string_create_code), Toast.LENGTH_SHORT).show()
        // Posted as sticky so that a subscriber registering after this call still receives it.
        EventBus.getDefault().postSticky(RefreshCodeManage())
    }

    override fun showError(message: String?) {
        LoadingView.dismiss()
        Toast.makeText(activity, message!!, Toast.LENGTH_SHORT).show()
    }

    override fun isActive(): Boolean {
        return !mActivity.isFinishing
    }

    /**
     * checkNotNull throws IllegalStateException when the presenter passed in is null.
     */
    override fun setPresenter(presenter: RebateSettingContract.Presenter?) {
        this.presenter = checkNotNull(presenter)
    }

    override fun initPresenter() {
        RebateSettingPresenter(this)
    }

    override fun refreshUIEID(data: List<DomaninManageBean>?) {

    }

}
