/*
 * Shows a paged list of betting records for one type. Requests go through BettingPresenter, using
 * a single BettingAllParams object whose pageid, lasttime and username are changed before each
 * request. startLoad creates the presenter and sends a request only while the fragment is visible
 * and isLoad is false; setParams and setUserNameParams reset to page 0 and clear isLoad, so the
 * next startLoad fetches again. Each request ends in refreshUI or showError, which stop the
 * refresh animations and hide the loading view; page 0 replaces the list and later pages are
 * appended.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.activity.BettingAllTetailsActivity
import co.galrilor.android.plugin.proxycenter.activity.ProxyBettingDetailsActivity
import co.galrilor.android.plugin.proxycenter.adpter.ProxyBettingFragmentAdapter
import co.galrilor.android.plugin.proxycenter.model.BettingAllListData
import co.galrilor.android.plugin.proxycenter.model.event.BettingAllClearTextEvents
import co.galrilor.android.plugin.proxycenter.model.params.BettingAllParams
import co.galrilor.android.plugin.proxycenter.presenter.BettingPresenter
import co.galrilor.android.plugin.proxycenter.presenter.BettingView
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 投注流水
 */
@SuppressLint("ValidFragment")
class ProxyBettingFragment(type:String) : BaseLazyFragment(), BettingView, OnItemClick {

    /**
     * The page of the latest request. It is copied into mParams.pageid as a string before every
     * getInfo call, so the two must always change together.
     */
    private var mPageId: Int = 0
    private var mParams = BettingAllParams()
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place and
     * is never reassigned.
     */
    private var mDatas: ArrayList<BettingAllListData> = ArrayList<BettingAllListData>()
    private var mAdapter: ProxyBettingFragmentAdapter? = null
    private var mBettingPresenter: BettingPresenter? = null

    /**
     * Requests start at page 0, game 0 and an empty username. type comes from the constructor and
     * is not changed anywhere else in this class.
     */
    init {
        mParams.run {
            pageid = mPageId.toString()
            gameid = "0"
            username = ""
            lasttime = "0"
            this.type = type
        }
    }

    override fun showError(message: String?) {
        // Loading counts as finished even after a failure, so startLoad will not resend until
        // setParams or setUserNameParams clears the flag.
        isLoad = true
        // A failed load-more steps back, so the next one asks for the same page again.
        if (mPageId > 0) mPageId -= 1
        // Both animations are stopped and both gestures are re-enabled, so the user can pull again
        // to retry.
        if(view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler) != null){
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).finishRefreshing()
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).finishLoadMore()
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).setEnableRefresh(true)
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).setEnableLoadMore(true)
        }
        dismissLoadingView()
        // The toast is skipped once the host activity is finishing.
        if(!mActivity.isFinishing)
            Toast.makeText(activity, "$message", Toast.LENGTH_SHORT).show()
    }


    override fun refreshUI(data: List<BettingAllListData>?) {

        isLoad = true
        dismissLoadingView()
                if(view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler) != null){
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).finishRefreshing()
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).finishLoadMore()
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).setEnableRefresh(true)
            view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).setEnableLoadMore(true)
        }
        // With a non-empty result, page 0 replaces the list and later pages append to it. For
        // example, 20 rows on page 0 and 20 more on page 1 leave 40 rows.
        if (data != null && data!!.size > 0) {
            if(view!!.findViewById<View>(R.id.betting_loadmore) != null)
                view!!.findViewById<View>(R.id.betting_loadmore).visibility = View.GONE
            if (mPageId == 0) {
                mDatas.clear()
            }
            mDatas.addAll(data)

            // The adapter is created on the first non-empty result, and only if both the
            // RecyclerView and a context exist. The click listener is attached at that point.
            if (mAdapter == null) {
                if(view!!.findViewById<RecyclerView>(R.id.betting_listview) != null && context != null){
                    mAdapter = ProxyBettingFragmentAdapter(context, mDatas)
                    view!!.findViewById<RecyclerView>(R.id.betting_listview).layoutManager =
                            LinearLayoutManager(context)
                    view!!.findViewById<RecyclerView>(R.id.betting_listview).adapter = mAdapter
                }
                mAdapter?.setOnItemClickListener(this)
            } else {
                mAdapter?.notifyDataSetChanged()
            }


        } else if (mPageId == 0) {
            mDatas.clear()
            mAdapter?.notifyDataSetChanged()
            if(view!!.findViewById<View>(R.id.betting_loadmore) != null)
                view!!.findViewById<View>(R.id.betting_loadmore).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.footer_tv_empty).text = "${mParams.username}暂无数据"
        }


    }

    override fun startLoad() {
        // The presenter is created once and reused for every request, including the refresh
        // callbacks.
        if (mBettingPresenter == null) {
            mBettingPresenter = BettingPresenter(this)
        }
        if (isShowVisible && !isLoad) {
            showLoadingView()
            mBettingPresenter?.getInfo(mParams)
        }
    }

    /**
     * 时间的设置
     */
    override fun setParams(timeType: String) {
        // Only resets the paging state. The request itself waits for the next startLoad.
        isLoad = false
        mPageId = 0
        mParams.pageid = mPageId.toString()
        mParams.lasttime = timeType
    }

    override fun setUserNameParams(userName: String) {
        isLoad = false
        mPageId = 0
        mParams.pageid = mPageId.toString()
        mParams.username = userName
    }

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_betting_all
    }

    override fun initView() {
    }

    override fun initEvents() {
        view!!.findViewById<BxRefreshLayout>(R.id.betting_all_recycler).setOnRefreshListener(object : RefreshListenerAdapter() {
            // A refresh goes back to page 0, drops the username filter and then posts the
            // clear-text event so the search text matches the unfiltered list.
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                mPageId = 0
                mParams.pageid = mPageId.toString()
                mParams.username = ""
                mBettingPresenter?.getInfo(mParams)
                setClearTxetEvent()
            }

            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                // The page number is raised before the request; showError lowers it again if the
                // request fails.
                mPageId += 1
                mParams.pageid = mPageId.toString()
                mBettingPresenter?.getInfo(mParams)
            }
        })
        // Tapping the empty footer reloads page 0 without a username, the same way a refresh does.
        view!!.findViewById<View>(R.id.betting_loadmore)
                .setOnClickListener {
                    mPageId = 0
                    mParams.pageid = mPageId.toString()
                    mParams.username = ""
                    mBettingPresenter?.getInfo(mParams)
                    setClearTxetEvent()
                }
    }

    /**
     * 发送清空文本的事件
     */
    private fun setClearTxetEvent() {
        val clearTextEvents = BettingAllClearTextEvents()
        EventBus.getDefault().post(clearTextEvents)
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        val intent = Intent(activity, BettingAllTetailsActivity::class.java)
        // The row's toString() text is passed to the details screen under the key
        // "bettinginfoserializable".
        intent.putExtra("bettinginfoserializable",mAdapter!!.data.get(position).toString())
        startActivity(intent)
    }

    fun showLoadingView() {
        // The loading indicator is shown only when the host is ProxyBettingDetailsActivity; with
        // any other host this does nothing.
        val activity = mActivity
        if (activity is ProxyBettingDetailsActivity) {
            activity.showLoadingView()
        }
    }

    fun dismissLoadingView() {
        val activity = mActivity
        if (activity is ProxyBettingDetailsActivity) {
            activity.dismissLoadingView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the fragment itself is destroyed.
        mBettingPresenter?.onDestory()
    }

}
