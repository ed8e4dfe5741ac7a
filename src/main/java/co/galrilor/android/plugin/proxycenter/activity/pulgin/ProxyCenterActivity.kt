/*
 * Hub screen of the agent centre: the title's left image closes it, the apply button asks the
 * presenter to apply for agent status, and every other entry opens one agent screen. initEvent
 * sends the taps of all ten views to the single onClick, which maps the tapped view to an activity
 * class. Only the apply button stays on this screen. It shows the LoadingView until the presenter
 * answers through proxyResultOK or showError. The presenter that onClick uses is the one stored by
 * setPresenter.
 */
package co.galrilor.android.plugin.proxycenter.activity.pulgin

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.activity.AransactionActivity
import co.galrilor.android.plugin.proxycenter.activity.AransactionNewActivity
import co.galrilor.android.plugin.proxycenter.activity.FriendShareActivity
import co.galrilor.android.plugin.proxycenter.activity.MemberManageActivity
import co.galrilor.android.plugin.proxycenter.activity.ProxyBettingDetailsActivity
import co.galrilor.android.plugin.proxycenter.activity.ProxyDescriptionActivity
import co.galrilor.android.plugin.proxycenter.activity.ProxyRepotActivity
import co.galrilor.android.plugin.proxycenter.activity.SubordinateOpenAccountActivity
import co.galrilor.android.plugin.proxycenter.activity.SubordinateReportActivity
import co.galrilor.android.plugin.proxycenter.presenter.ProxyPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.ProxyContract
import co.galrilor.android.plugin.proxycenter.util.getUserCode
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_proxy_center.*

/**
 * @Describe 代理中心: applying to become an agent, and the entry to every agent screen
 */
class ProxyCenterActivity : BaseMvpActivity<ProxyContract.Presenter>(), ProxyContract.View, View.OnClickListener {

    override fun bindLayout(): Int = R.layout.activity_proxy_center

    // LoadingView is bound to this screen here, so the apply branch of onClick can show it and
    // onDestroy can cancel it.
    override fun initView(view: View?) {
        LoadingView.init(this)
    }

    override fun initEvent() {
        center_title.setOnLeftImageClick(View.OnClickListener { finish() })
        // All entries share this activity as listener. A new entry needs both a view in this array
        // and a branch in onClick; otherwise its tap falls to the else branch and does nothing.
        for (entry in arrayOf(btn_apply_proxy, tv_open_account, tv_member_manage, tv_subordinate_report, tv_proxy_report,
                tv_transaction_details, tv_transaction_record, tv_betting_details, tv_proxy_description, tv_friend_share)) {
            entry.setOnClickListener(this)
        }
    }

    override fun initPresenter() {
        // The constructor's result is not stored here; mPresenter is filled through setPresenter.
        ProxyPresenter(this)
    }

    override fun onClick(v: View?) {
        // when yields the screen to open. The apply branch and unknown views return early, so no
        // intent is built for them.
        val target = when (v) {
            btn_apply_proxy -> {
                LoadingView.show()
                // Both answers, proxyResultOK and showError, dismiss the loading view shown above.
                mPresenter.getInfo()
                return
            }
            tv_open_account -> SubordinateOpenAccountActivity::class.java
            tv_member_manage -> MemberManageActivity::class.java
            tv_subordinate_report -> SubordinateReportActivity::class.java
            // No extras: the report of the agent himself.
            tv_proxy_report -> ProxyRepotActivity::class.java
            tv_transaction_details -> AransactionNewActivity::class.java
            tv_transaction_record -> AransactionActivity::class.java
            tv_betting_details -> ProxyBettingDetailsActivity::class.java
            tv_proxy_description -> ProxyDescriptionActivity::class.java
            tv_friend_share -> FriendShareActivity::class.java
            else -> return
        }
        // Every listed entry except the share screen starts without extras.
        val intent = Intent(mContext, target)
        // The share screen asks the server for the link of the user's own invitation code.
        if (v == tv_friend_share) {
            intent.putExtra("tg_code", getUserCode())
        }
        startActivity(intent)
    }

    override fun proxyResultOK() {
        LoadingView.dismiss()
        Toast.makeText(this, getString(R.string.string_apply_proxy_ok), Toast.LENGTH_SHORT).show()
    }

    // A null or empty message only dismisses the loading view, without a toast.
    override fun showError(message: String?) {
        LoadingView.dismiss()
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Reports the view as inactive once finish has been called.
    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: ProxyContract.Presenter?) {
        // checkNotNull throws IllegalStateException on null, so a presenter must be given.
        mPresenter = checkNotNull(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class teardown, so the loading view bound in initView is cancelled
        // with the screen.
        LoadingView.cancel()
    }
}
