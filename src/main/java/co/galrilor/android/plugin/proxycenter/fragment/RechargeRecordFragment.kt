/*
 * Shows a paged list of RechargeBaen records loaded through the presenter into a pull-to-refresh
 * layout, with a search filter supplied over EventBus. Pull-to-refresh, the first lazy load and an
 * incoming AransactionEvents all reset to page 0 and clear mDatas, while load-more asks for the
 * next page, and every answer lands in refreshUI or showError. mPageId, mParams and mDatas are
 * shared by all of these paths, so page number, filters and rows must change together.
 * Registration happens in initView, before lazyLoad, and onDestroy drops the sticky search event
 * and unregisters.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.RechargeRecordAdapter
import co.galrilor.android.plugin.proxycenter.model.RechargeBaen
import co.galrilor.android.plugin.proxycenter.model.event.AransactionClearTextEvents
import co.galrilor.android.plugin.proxycenter.model.event.AransactionEvents
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.RechargePresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.RechargeContract
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_betting_all.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交易记录
 */
class RechargeRecordFragment : BaseMvpFragment<RechargeContract.Presenter>(), RechargeContract.View {

    /**
     * Built once, on the first refreshUI, around the mDatas list itself, so later edits to that
     * list only need notifyDataSetChanged.
     */
    private var mAdapter: RechargeRecordAdapter? = null
    /**
     * Zero-based page number; page 0 decides whether the empty and error footers may appear.
     */
    private var mPageId: Int = 0
    /**
     * One params object is reused for every request, so load-more keeps the username and lasttime
     * of the last search.
     */
    private var mParams = AransactionParams()
    /**
     * Must be changed in place and never reassigned, because the adapter holds this same instance.
     */
    private var mDatas: ArrayList<RechargeBaen> = arrayListOf()

    private var userName = ""

    /**
     * Events whose noReceiverRefresh equals this value are ignored by receiveSoundRecongnizedmsg,
     * and the same value is stamped on the clear-text event posted on refresh.
     */
    private var noReceiverRefresh = "3"


    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_betting_all
    }

    override fun initView() {
        // The guard keeps a repeated initView from registering twice, which EventBus rejects;
        // registering also delivers any pending sticky AransactionEvents at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        betting_all_recycler.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                // The page goes up before the request; showError steps it back if that page fails.
                mPageId += 1
                mParams.pageid = mPageId.toString()
                presenter.getInfo(mParams)
            }

            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                mPageId = 0
                mParams.pageid = mPageId.toString()
                // Pull-to-refresh drops the search text but keeps the lasttime set by the last
                // search.
                userName = ""
                mParams.username = userName
                mDatas.clear()
                presenter.getInfo(mParams)
                // Asks other subscribers to clear their search text after the filter was reset.
                val clearTextEvents = AransactionClearTextEvents()
                clearTextEvents.noReceiverRefresh = noReceiverRefresh
                EventBus.getDefault().post(clearTextEvents)
            }
        })
    }

    override fun initPresenter() {
        RechargePresenter(this)
    }


    override fun lazyLoad() {
        super.lazyLoad()
        getData()
    }

    /**
     * Reuses the current mPageId instead of resetting it, so a footer retry asks for the same page
     * with the same filters.
     */
    fun getData() {
        LoadingView.show()
        mParams.pageid = mPageId.toString()
        mDatas.clear()
        presenter.getInfo(mParams)
    }

    override fun refreshUI(data: List<RechargeBaen>?) {
        betting_all_recycler.finishRefreshing()
        betting_all_recycler.finishLoadMore()
        LoadingView.dismiss()
        // An empty first page shows the empty footer and turns off both gestures, so tapping the
        // footer is the only way to retry; an empty later page takes the else branch and leaves
        // load-more on.
        if (mPageId == 0 && (data == null || data.isEmpty())) {
            footer_ll_error.visibility = View.GONE
            footer_ll_empty.visibility = View.VISIBLE
            betting_loadmore.visibility = View.VISIBLE
            betting_all_recycler.setEnableLoadMore(false)
            betting_all_recycler.setEnableRefresh(false)
            footer_ll_empty.setOnClickListener {
                getData()
            }
        } else {
            betting_loadmore.visibility = View.GONE
            betting_all_recycler.setEnableLoadMore(true)
            betting_all_recycler.setEnableRefresh(true)
        }
        // Refresh paths clear mDatas before requesting, so page 0 replaces the rows and later
        // pages extend them.
        // Page 0 replaces the rows here too, so two page-0 answers (a replayed sticky search
        // and the first lazy load) do not show the rows twice.
        if (mPageId == 0) mDatas.clear()
        if (data != null && !data.isEmpty()) {
            mDatas.addAll(data)

        }
        // The adapter and layout manager are attached only on the first answer, and later answers
        // just notify.
        if (mAdapter == null) {
            mAdapter = RechargeRecordAdapter(mActivity, mDatas)
            betting_listview.adapter = mAdapter
            betting_listview.layoutManager = LinearLayoutManager(activity)
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun showError(message: String?) {
        betting_all_recycler.finishRefreshing()
        betting_all_recycler.finishLoadMore()
        LoadingView.dismiss()
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message!!, Toast.LENGTH_SHORT).show()
        }
        // Only a page-0 failure swaps in the error footer and locks refresh and load-more.
        // Later-page failures show the toast and step the page back.
        if (mPageId == 0) {
            betting_loadmore.visibility = View.VISIBLE
            footer_ll_empty.visibility = View.GONE
            footer_ll_error.visibility = View.VISIBLE
            betting_all_recycler.setEnableRefresh(false)
            betting_all_recycler.setEnableLoadMore(false)
            footer_ll_error.setOnClickListener {
                getData()
            }
        } else {
            // The failed page is asked for again by the next load-more.
            mPageId--
        }
    }

    override fun isActive(): Boolean {
        return !activity.isFinishing
    }

    /**
     * checkNotNull throws IllegalStateException when p is null.
     */
    override fun setPresenter(p: RechargeContract.Presenter?) {
        presenter = checkNotNull(p)
    }

    /**
     * 按搜索条件刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveSoundRecongnizedmsg(event: AransactionEvents) {
        // A search event reloads from page 0 with the new username and lasttime, dropping the rows
        // already shown.
        if (event.noReceiverRefresh != noReceiverRefresh) {
            setDateRefresh(event.position)
            LoadingView.show()
            mParams.username = event.searchText
            mPageId = 0
            mParams.pageid = mPageId.toString()
            mDatas.clear()
            presenter.getInfo(mParams)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the sticky event stops a later instance from replaying this search when it
        // registers.
        var chatMessage = EventBus.getDefault().getStickyEvent(AransactionEvents::class.java);
        if (chatMessage != null) {
            EventBus.getDefault().removeStickyEvent(chatMessage);
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * The position is stored as text, for example 7 becomes "7".
     */
    private fun setDateRefresh(position: Int) {
        mParams.lasttime = position.toString()
    }

}
