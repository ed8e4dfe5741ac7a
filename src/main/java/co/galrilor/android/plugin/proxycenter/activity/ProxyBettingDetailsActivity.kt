/*
 * Shows betting details as five tab pages (all, winning, not winning, to be open, withdrawn) in a
 * ViewPager driven by a tab strip, all fed by one page adapter. The title bar's right text opens a
 * bottom dialog of five date ranges; picking one relabels the title, closes the dialog and sends
 * the date index plus the current tab index to the adapter. The search icon checks a username and
 * sends it to the adapter with the current tab index. The screen subscribes to EventBus from
 * initView until onDestroy, and clears the search field when a clear-text event arrives.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.DialogBettingDateAdapter
import co.galrilor.android.plugin.proxycenter.adpter.ProxyBettingPageAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.event.BettingAllClearTextEvents
import co.galrilor.android.plugin.proxycenter.util.FormatUtils
import co.galrilor.android.plugin.userdetail.conf.getDefColInt
import co.galrilor.ui.tocleanmvp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_betting_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProxyBettingDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until initData builds it; until then the ?. calls make searches and date changes
     * do nothing.
     */
    private var mPageAdapter: ProxyBettingPageAdapter? = null
    /**
     * Created on the first right-text click and reused by later clicks; onDestroy dismisses it and
     * sets it back to null.
     */
    var mDialog: BottomDialog? = null

    /**
     * The order sets the order of the tabs, and its size becomes the ViewPager's offscreen page
     * limit.
     */
    private var mTitles: Array<String>? = null
    /**
     * Indices 0..4 must line up with the branches of setDateClickRefresh, because the dialog sends
     * back the list position.
     */
    val mDate = ArrayList<String>()

    override fun bindLayout(): Int = R.layout.activity_betting_details

    override fun initView(view: View?) {
        // The guard skips a second registration, because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onClick(v: View?) {
        if (v == iv_betting_search) {
            val trim = et_betting_search.text.toString().trim()
            // A blank or whitespace-only query is ignored without showing a toast.
            if (!TextUtils.isEmpty(trim)) {
                val length = trim.length
                // Accepts 5 to 19 characters that also pass FormatUtils.isLetterDigit, so "ab12"
                // (length 4) shows the error toast and "player01" (length 8) can pass.
                if (5 <= length && 19 >= length && FormatUtils.isLetterDigit(trim)) {
                    mPageAdapter?.setUserNameParams(trim, betting_viewpager.currentItem)
                } else {
                    Toast.makeText(this, getString(R.string.string_username_err), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun initData() {
        mTitles = arrayOf(getString(R.string.string_betting_all),
                getString(R.string.string_winning), getString(R.string.string_not_winning),
                getString(R.string.string_to_be_open), getString(R.string.string_betting_withdrawn))

        mDate.add(getString(R.string.string_proxy_report_today))//今日
        mDate.add(getString(R.string.string_yesterday))//昨日
        mDate.add(getString(R.string.string_this_week))//本周
        mDate.add(getString(R.string.string_this_month))//本月
        mDate.add(getString(R.string.string_last_month))//上月

        // The starting label matches index 0 of mDate.
        betting_title.setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)

        LoadingView.init(this)
        // Loading is shown here but never dismissed in this class; it is closed through
        // dismissLoadingView.
        LoadingView.show()

        betting_title.setOnRightTextClick(View.OnClickListener {
            if (null == mDialog) {
                mDialog = BottomDialog()
            }
            // A new adapter over the same mDate list is built on every click.
            val mDateAdapter = DialogBettingDateAdapter(mContext, mDate)
            // initBottomDialog runs on every click, even when the dialog object is reused.
            mDialog?.initBottomDialog(this@ProxyBettingDetailsActivity, R.layout.dialog_betting, R.style.bottomviewtheme_defalut, true)
            mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.adapter = mDateAdapter
            mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.layoutManager = LinearLayoutManager(this@ProxyBettingDetailsActivity)
            mDateAdapter.setOnItemClickListener(object : OnItemClickListener() {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    setDateClickRefresh(position)
                }
            })
        })

        betting_title.setOnLeftImageClick(View.OnClickListener {
            finish()
        })
        // The !! cannot fail here because mTitles is assigned at the top of initData.
        mPageAdapter = ProxyBettingPageAdapter(supportFragmentManager, mTitles!!)
        betting_viewpager.adapter = mPageAdapter
        betting_account_tab.setViewPager(betting_viewpager)
        // With five titles the limit is 5, so every page stays attached and is not rebuilt when
        // the user swipes.
        betting_viewpager.offscreenPageLimit = mTitles!!.size
        setTabPagerIndicator()
    }

    override fun initEvent() {
        iv_betting_search.setOnClickListener(this)
    }

    private fun setTabPagerIndicator() {
        betting_account_tab.setShouldExpand(true)
        betting_account_tab.setDividerColor(resources.getColor(R.color.color_ffffff))
        betting_account_tab.setUnderlineHeight(1)
        betting_account_tab.setUnderlineColor(resources.getColor(R.color.color_dddddd))
        betting_account_tab.setIndicatorHeight(2)
        betting_account_tab.setIndicatorColor(getDefColInt())
        betting_account_tab.setTextSize(16)
        betting_account_tab.setSelectedTextColor(getDefColInt())
        betting_account_tab.setTextColor(resources.getColor(R.color.color_6e6e6e))
        betting_account_tab.setTabPaddingLeftRight(1)
        betting_account_tab.setFadeEnabled(true)
        betting_account_tab.setZoomMax(0F)
        betting_account_tab.isSmoothScrollWhenClickTab = false
    }

    /**
     * A position outside 0..4 leaves the label unchanged, but the dialog is still dismissed and
     * the position is still sent to the adapter.
     */
    fun setDateClickRefresh(position: Int) {
        when (position) {
            0 -> betting_title.setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)//今日
            1 -> betting_title.setRightText(getString(R.string.string_yesterday), 0, R.drawable.ic_pull_down)//昨日
            2 -> betting_title.setRightText(getString(R.string.string_this_week), 0, R.drawable.ic_pull_down)//本周
            3 -> betting_title.setRightText(getString(R.string.string_this_month), 0, R.drawable.ic_pull_down)//本月
            4 -> betting_title.setRightText(getString(R.string.string_last_month), 0, R.drawable.ic_pull_down)//上月
            else -> {
            }
        }
        mDialog?.dismissDialog()
        setViewPagerParams(position)
    }

    private fun setViewPagerParams(position: Int) {
        // Sends the date index together with the current tab index.
        mPageAdapter?.setParams(position, betting_viewpager.currentItem)
    }

    /**
     * Delivered on the main thread because the handler changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BettingAllClearTextEvents) {
        et_betting_search.setText("")
    }


    /**
     * Public so that callers outside this class can switch the shared loading view on and off.
     */
    fun showLoadingView() {
        LoadingView.show()
    }

    fun dismissLoadingView() {
        LoadingView.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
        // Ends the subscription made in initView.
        EventBus.getDefault().unregister(this)
        if (mDialog != null) {
            mDialog?.dismissDialog()
            mDialog = null
        }
    }
}
