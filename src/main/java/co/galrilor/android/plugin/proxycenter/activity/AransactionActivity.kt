/*
 * Transaction-records screen that shows three pages (all, withdrawals, recharges) in a ViewPager.
 * The pages are filtered by a period picked from a bottom dialog and by an optional user name.
 * Both filters are kept in mPosition and mSearchText. Whenever either changes, postFilter sends
 * both in one sticky AransactionEvents on the default EventBus. The activity also subscribes to
 * AransactionClearTextEvents, which empties the search box and the stored name; it is registered
 * in initView and unregistered in onDestroy.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.DialogBettingDateAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.fragment.ALLTypeFragment
import co.galrilor.android.plugin.proxycenter.fragment.RechargeRecordFragment
import co.galrilor.android.plugin.proxycenter.fragment.WithdrawalsRecordFragment
import co.galrilor.android.plugin.proxycenter.model.event.AransactionClearTextEvents
import co.galrilor.android.plugin.proxycenter.model.event.AransactionEvents
import co.galrilor.android.plugin.proxycenter.util.Constant
import co.galrilor.android.plugin.proxycenter.util.FormatUtils
import co.galrilor.ui.tocleanmvp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_aransaction.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@Description: 交易记录
 **/
class AransactionActivity : BaseActivity(), View.OnClickListener {

    /**
     * Period labels shown in the dialog and in the title; the index of the chosen label is what
     * mPosition holds.
     */
    private val mDate = ArrayList<String>()
    /**
     * Shared date dialog, refilled on every opening.
     */
    private var mDialog: BottomDialog? = null
    /*当前选中的时间位置*/
    private var mPosition = 0
    /*当前搜索的用户名*/
    private var mSearchText = ""

    override fun bindLayout(): Int {
        return R.layout.activity_aransaction
    }

    override fun initView(view: View?) {
        LoadingView.init(this)
        // Registered here and matched by unregister in onDestroy, so clear-text events reach this
        // screen only in between.
        EventBus.getDefault().register(this)
        val titles = arrayOf(getString(R.string.string_aransaction_all), getString(R.string.string_aransaction_withdrawals_record), getString(R.string.string_aransaction_recharge_record))
        val fragments = arrayOf<Fragment>(ALLTypeFragment(), WithdrawalsRecordFragment(), RechargeRecordFragment())
        // The pages are created once, and the adapter returns the same instances; titles and
        // fragments share indices.
        aransaction_viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Every page stays alive, so each one receives the filter events.
        aransaction_viewpager.offscreenPageLimit = fragments.size
        aransaction_tab.setViewPager(aransaction_viewpager)

        // The order is the position sent as lasttime: 0 today through 4 last month.
        mDate.add(getString(R.string.string_proxy_report_today))
        mDate.add(getString(R.string.string_yesterday))
        mDate.add(getString(R.string.string_this_week))
        mDate.add(getString(R.string.string_this_month))
        mDate.add(getString(R.string.string_last_month))
        // The title starts on today, which matches the initial mPosition of 0.
        aransaction_title.setRightText(mDate[0], 0, R.drawable.ic_pull_down)
        aransaction_title.setOnLeftImageClick(View.OnClickListener { finish() })
        aransaction_title.setOnRightTextClick(View.OnClickListener { showDateDialog() })
        iv_aransaction_search.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == iv_aransaction_search) {
            // Empty input is ignored and keeps the current name filter. Example: "abcd" has 4
            // characters and gets the error toast without changing mSearchText.
            val key = aransaction_search.text.toString().trim()
            if (TextUtils.isEmpty(key)) {
                return
            }
            // Same rule as the transactions screen: 5 to 20 letters or digits.
            if (key.length < 5 || key.length > 20 || !FormatUtils.isLetterDigit(key)) {
                Toast.makeText(this, getString(R.string.string_username_err), Toast.LENGTH_SHORT).show()
            } else {
                mSearchText = key
                postFilter()
            }
        }
    }

    private fun showDateDialog() {
        if (mDialog == null) {
            mDialog = BottomDialog()
        }
        // The dialog is refilled with the date list each time it opens.
        mDialog?.initBottomDialog(this, R.layout.dialog_betting, R.style.bottomviewtheme_defalut, true)
        val dateAdapter = DialogBettingDateAdapter(mContext, mDate)
        dateAdapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                aransaction_title.setRightText(mDate[position], 0, R.drawable.ic_pull_down)
                mDialog?.dismissDialog()
                // Choosing a period keeps the current user name, and both are posted together.
                mPosition = position
                postFilter()
            }
        })
        val recycler = mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)
        recycler?.adapter = dateAdapter
        recycler?.layoutManager = LinearLayoutManager(this)
    }

    /**
     * The three pages reload their first page with this period and user name; the tag is none of
     * theirs, so none of them skips it. They remove the sticky event when they are destroyed.
     */
    private fun postFilter() {
        // postSticky keeps the latest event, so a page that subscribes later still receives it.
        EventBus.getDefault().postSticky(AransactionEvents(mPosition, mSearchText, Constant.REFRESHARANSACTION))
    }

    /**
     * A page's pull-to-refresh drops its user name, so the search box is cleared to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AransactionClearTextEvents) {
        // Only the box and the stored name are cleared; no new filter is posted here.
        aransaction_search.setText("")
        mSearchText = ""
    }

    /**
     * Cancels the loading view, stops receiving events and dismisses the date dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
        EventBus.getDefault().unregister(this)
        mDialog?.dismissDialog()
    }
}
