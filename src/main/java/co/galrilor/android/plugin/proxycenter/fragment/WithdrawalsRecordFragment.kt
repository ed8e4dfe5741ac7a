/*
 * Shows a paged list of withdrawal records and reloads it on pull-to-refresh, load-more, retry
 * taps and search events from the event bus. Each load sets mPageId and the fields of mParams,
 * then calls presenter.getInfo. The presenter answers through refreshUI or showError, which stop
 * the refresh spinners, close the loading view and show rows, an empty footer or an error footer.
 * mDatas is the list the adapter reads, so every change to it is shown with notifyDataSetChanged.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.WithdrawalsAdapter
import co.galrilor.android.plugin.proxycenter.model.WithdrawalsBaen
import co.galrilor.android.plugin.proxycenter.model.event.AransactionClearTextEvents
import co.galrilor.android.plugin.proxycenter.model.event.AransactionEvents
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.WithdrawalsPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.WithdrawalsContract
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment

import kotlinx.android.synthetic.main.fragment_betting_all.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawalsRecordFragment : BaseMvpFragment<WithdrawalsContract.Presenter>(), WithdrawalsContract.View {
    private var mAdapter: WithdrawalsAdapter? = null
    /**
     * Zero-based page counter sent as the pageid string; page 0 decides whether the empty and
     * error footers can appear.
     */
    private var mPageId: Int = 0
    private var mParams: AransactionParams = AransactionParams()
    private var mDatas = ArrayList<WithdrawalsBaen>()
    private var userName = ""
    /**
     * Tag used both ways: clear-text events are posted with it, and incoming search events
     * carrying the same tag are ignored here.
     */
    private var noReceiverRefresh = "2"

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_betting_all
    }

    override fun initView() {
        // EventBus throws if one subscriber registers twice, so a repeated initView must skip
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        betting_all_recycler.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                // Pull-to-refresh starts again at page 0 and blanks the username filter, so the
                // full unfiltered list is loaded.
                mPageId = 0
                mParams.pageid = mPageId.toString()
                userName = ""
                mParams.username = userName
                mDatas.clear()
                presenter.getInfo(mParams)
                // Listeners are told to clear their search text, because the filter was just
                // dropped here.
                val clearText = AransactionClearTextEvents()
                clearText.noReceiverRefresh = noReceiverRefresh
                EventBus.getDefault().post(clearText)

            }

            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                // The counter moves forward before the request; showError steps it back if that
                // page fails.
                mPageId++
                mParams.pageid = mPageId.toString()
                presenter.getInfo(mParams)
            }
        })
    }

    override fun initPresenter() {
        WithdrawalsPresenter(this)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The first load uses whatever page and filter mParams already holds, normally page 0 with
        // no username.
        getData()
    }

    fun getData() {
        LoadingView.show()
        mParams.pageid = mPageId.toString()
        mDatas.clear()
        presenter.getInfo(mParams)
    }

    override fun refreshUI(data: List<WithdrawalsBaen>?) {
        betting_all_recycler.finishLoadMore()
        betting_all_recycler.finishRefreshing()
        LoadingView.dismiss()
        // Example: page 0 returns an empty list, so the empty footer shows, both gestures are
        // turned off, and only a tap on the footer (getData) can reload.
        if (mPageId == 0 && (data == null || data.isEmpty())) {
            footer_ll_error.visibility = View.GONE // 错误布局隐藏
            betting_loadmore.visibility = View.VISIBLE // 加载更多布局显示
            footer_ll_empty.visibility = View.VISIBLE // 空数据布局显示
            betting_all_recycler.setEnableLoadMore(false) // 禁止上啦刷新
            betting_all_recycler.setEnableRefresh(false)  // 禁止下啦刷新
            footer_ll_empty.setOnClickListener { getData() }
        } else {
            betting_loadmore.visibility = View.GONE // 加载更多布局隐藏
            betting_all_recycler.setEnableLoadMore(true) // 开启上啦刷新
            betting_all_recycler.setEnableRefresh(true)  // 开启下啦刷新
        }
        // Rows are appended, so every reload from page 0 clears mDatas before requesting.
        // Page 0 replaces the rows here too, so two page-0 answers (a replayed sticky search
        // and the first lazy load) do not show the rows twice.
        if (mPageId == 0) mDatas.clear()
        if (data != null && !data.isEmpty())
            mDatas.addAll(data)
        // The adapter is built once over mDatas itself, so later answers only need
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = WithdrawalsAdapter(mActivity, mDatas)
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
        if (!TextUtils.isEmpty(message)) Toast.makeText(getActivity(), message!!, Toast.LENGTH_SHORT).show()
        // Only a first-page failure replaces the list area with the error footer; a failed later
        // page keeps the rows already shown.
        if (mPageId == 0) {
            betting_loadmore.visibility = View.VISIBLE // 加载更多布局显示
            footer_ll_empty.visibility = View.GONE // 空数据布局隐藏
            footer_ll_error.visibility = View.VISIBLE // 错误布局显示
            betting_all_recycler.setEnableRefresh(false)  // 禁止下啦刷新
            betting_all_recycler.setEnableLoadMore(false) // 禁止上啦刷新
            footer_ll_error.setOnClickListener { getData() }
        } else {
            // The failed page is asked for again by the next load-more.
            mPageId--
        }
    }

    override fun isActive(): Boolean {
        return !activity.isFinishing
    }

    override fun setPresenter(p: WithdrawalsContract.Presenter?) {
        this.presenter = checkNotNull(p)
    }

    /**
     * Because the subscription is sticky, the last search posted before this fragment registered
     * is delivered at registration and applied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveSoundRecongnizedmsg(event: AransactionEvents) {
        // Events tagged with this fragment's own tag are skipped, so it does not reload for them.
        if (event.noReceiverRefresh != noReceiverRefresh) {
            // The event's position is sent to the server as the lasttime string.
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
        // The sticky search is removed on destroy, so a new instance does not replay an old filter
        // when it registers.
        val stickyEvent = EventBus.getDefault().getStickyEvent(AransactionEvents::class.java)
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent)
        }
        EventBus.getDefault().unregister(this)
    }

    private fun setDateRefresh(position: Int) {
        mParams.lasttime = position.toString()
    }

}
