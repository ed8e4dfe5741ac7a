/*
 * Shows a pager of three tabs for opening subordinate accounts. initData picks the agent mode,
 * builds the tab titles from it, gives them to SubordinateOpenAccountAdapter, then binds and
 * styles the tab strip. LoadingView is set up in initView and cancelled in onDestroy. Tapping the
 * title bar's left image closes the activity.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.text.TextUtils
import android.view.View
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.SubordinateOpenAccountAdapter
import co.galrilor.android.plugin.proxycenter.util.getAgentMode
import co.galrilor.android.plugin.userdetail.conf.getDefColInt
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.ui.tocleanmvp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_open_account.*

class SubordinateOpenAccountActivity : BaseActivity() {
    private lateinit var mTitles: Array<String>
    // Fallback mode, kept when the user is not logged in or no agent mode is stored.
    private var mAgentMode: String = "2"
    override fun initData() {
        // The stored mode is read only for a logged-in user with a non-empty value, so an empty
        // string never replaces the fallback.
        if (LoginUtil.isLogin() && !TextUtils.isEmpty(getAgentMode())) {
            mAgentMode = getAgentMode()
        }
        // Only the first title depends on the mode: "1" uses the rebate-figure string, and every
        // other value uses the plain rebate string. Both branches give the same three-entry array.
        mTitles = if (mAgentMode == "1") {
            arrayOf(
                getString(R.string.string_setting_rebate_figure),
                getString(R.string.string_invitation_code),
                getString(R.string.string_domain_name))
        } else {
            arrayOf(
                getString(R.string.string_setting_rebate),
                getString(R.string.string_invitation_code),
                getString(R.string.string_domain_name))
        }
        open_viewpager.adapter =
            SubordinateOpenAccountAdapter(supportFragmentManager, mTitles)
        open_account_tab.setViewPager(open_viewpager)
        setTabPagerIndicator()
        // With three titles the limit is 3, so the pager keeps every tab's page alive instead of
        // recreating pages when the user switches tabs.
        open_viewpager.offscreenPageLimit = mTitles.size

    }

    // Moves the pager back to the first tab, index 0.
    fun setPager() {
        open_viewpager.currentItem = 0
    }

    override fun initView(view: View?) {
        LoadingView.init(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_open_account
    }

    override fun initEvent() {
        open_account_title.setOnLeftImageClick(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    private fun setTabPagerIndicator() {
        open_account_tab.shouldExpand = true
        open_account_tab.dividerColor =
            resources.getColor(R.color.color_ffffff)
        open_account_tab.underlineHeight = 1
        open_account_tab.underlineColor =
            resources.getColor(R.color.color_dddddd)
        open_account_tab.indicatorHeight = 2
        open_account_tab.indicatorColor = getDefColInt()
        open_account_tab.textSize = 16
        open_account_tab.selectedTextColor = getDefColInt()
        open_account_tab.textColor =
            resources.getColor(R.color.color_6e6e6e)
        open_account_tab.setTabPaddingLeftRight(1)
        open_account_tab.isFadeEnabled = true
        open_account_tab.zoomMax = 0f
        open_account_tab.isSmoothScrollWhenClickTab = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the LoadingView that initView set up for this activity.
        LoadingView.cancel()
    }
}
