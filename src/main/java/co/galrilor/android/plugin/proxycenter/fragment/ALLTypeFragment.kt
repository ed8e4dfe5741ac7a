/*
 * Shows a paged list of transaction rows and keeps it in step with pull-to-refresh, load-more and
 * filter events. Every load goes through presenter.getInfo with the shared mParams, whose pageid,
 * username and lasttime are set just before the call. The presenter answers through refreshUI or
 * showError. mPageId and mDatas are the shared state: a page 0 answer replaces the rows, later
 * pages append, and a failed later page rolls mPageId back. Filter choices arrive as sticky
 * AransactionEvents, which are removed when the fragment is destroyed.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.ALLTypeAdapter
import co.galrilor.android.plugin.proxycenter.model.AransactionBaen
import co.galrilor.android.plugin.proxycenter.model.AransactionSelectModel
import co.galrilor.android.plugin.proxycenter.model.event.AransactionClearTextEvents
import co.galrilor.android.plugin.proxycenter.model.event.AransactionEvents
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.AransactionPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.AransactionContract
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment

import kotlinx.android.synthetic.main.fragment_betting_all.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ALLTypeFragment : BaseMvpFragment<AransactionContract.Presenter>(), AransactionContract.View {


    private var mAdapter: ALLTypeAdapter? = null

    /**
     * Zero-based page counter; 0 means the list is being built from scratch, and that decides
     * between the empty or error footer and appending.
     */
    private var mPageId = 0
    private var mParams = AransactionParams()
    /**
     * Rows shown by the adapter; page 0 answers and filter events clear it, and later pages append
     * to it.
     */
    private var mDatas: ArrayList<AransactionBaen> = ArrayList()
    private var userName = ""                               //当前选中的用户名
    private var noReceiverRefresh = "1"                      //与事件中的标记相同时不响应该事件


    override fun initTradType(data: List<AransactionSelectModel>?) {
        //这个界面子类不用实现这个方法
    }

    override fun getLayoutResouceId(): Int = R.layout.fragment_betting_all

    override fun initView() {

        // EventBus throws when the same subscriber registers twice, hence the check; registering
        // also hands any pending sticky AransactionEvents at once to receiveSoundRecongnizedmsg.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        betting_all_recycler.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                // The page is advanced before the request, and showError undoes it on failure,
                // e.g. page 2 failing puts mPageId back to 1.
                mPageId++
                mParams.pageid = mPageId.toString()
                presenter.getInfo(mParams)
            }

            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                mPageId = 0
                mParams.pageid = mPageId.toString()

                // A pull refresh also drops the search filter, so the first page is fetched for
                // all users.
                userName=""
                mParams.username=userName

                mDatas.clear()
                presenter.getInfo(mParams)

                // Listeners are told to clear their search text; the event carries this fragment's
                // tag "1".
                var clearEvents = AransactionClearTextEvents()
                clearEvents.noReceiverRefresh = noReceiverRefresh
                EventBus.getDefault().post(clearEvents)
            }
        })

    }

    override fun initPresenter() {
        // The instance is not stored here; the presenter field is only assigned in setPresenter,
        // which must happen before any load.
        AransactionPresenter(this)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        getData()
    }

    /**
     * @fun 初始获取数据
     */
    fun getData() {
        LoadingView.show()
        // mPageId is not reset here, so a retry from the page-0 footer reloads page 0 with the
        // current filter.
        mParams.pageid = mPageId.toString()
        mDatas.clear()
        presenter.getInfo(mParams)
    }

    /**
     * 刷新界面
     *
     * @param data
     */
    override fun refreshUI(data: List<AransactionBaen>?) {

        betting_all_recycler.finishRefreshing()
        betting_all_recycler.finishLoadMore()

        LoadingView.dismiss()
        //空界面
        if (mPageId == 0 && (data == null || data.isEmpty())) {
            betting_loadmore.visibility = View.VISIBLE
            footer_ll_error.visibility = View.GONE
            footer_ll_empty.visibility = View.VISIBLE
            // Refresh and load-more stay off while the empty footer shows; tapping the footer runs
            // getData again.
            betting_all_recycler.setEnableRefresh(false)
            betting_all_recycler.setEnableLoadMore(false)
            footer_ll_empty.setOnClickListener { v -> getData() }
        } else {
            betting_loadmore.visibility = View.GONE
            betting_all_recycler.setEnableRefresh(true)
            betting_all_recycler.setEnableLoadMore(true)
        }
        // Page 0 replaces the rows here too, so two page-0 answers (a replayed sticky search
        // and the first lazy load) do not show the rows twice.
        if (mPageId == 0) mDatas.clear()
        if (data == null || data.isEmpty()) {

        } else {
            mDatas.addAll(data)
        }

        if (mAdapter == null) {
            // Built once over mDatas; every later answer reaches it only through
            // notifyDataSetChanged, so rows must be changed in mDatas itself.
            mAdapter = ALLTypeAdapter(this@ALLTypeFragment.mActivity, this.mDatas)
            betting_listview.adapter = mAdapter
            betting_listview.layoutManager = LinearLayoutManager(activity)
        } else {
            mAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * 错误
     */
    override fun showError(message: String?) {
        betting_all_recycler.finishRefreshing()
        betting_all_recycler.finishLoadMore()
        LoadingView.dismiss()
        // A null or blank message shows no toast, but the footer handling below still runs.
        if (!TextUtils.isEmpty(message)) {
            val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            toast.show()
        }
        // A first-page failure shows the error footer with a retry tap and locks refresh and
        // load-more until a later refreshUI turns them back on.
        if (mPageId == 0) {
            betting_loadmore.visibility = View.VISIBLE
            footer_ll_empty.visibility = View.GONE
            footer_ll_error.visibility = View.VISIBLE
            betting_all_recycler.setEnableRefresh(false)
            betting_all_recycler.setEnableLoadMore(false)
            footer_ll_error.setOnClickListener { v -> getData() }
        } else {
            // The failed page is asked for again by the next load-more.
            mPageId--
        }
    }

    override fun isActive(): Boolean = !activity.isFinishing

    override fun setPresenter(p: AransactionContract.Presenter?) {
        // checkNotNull throws IllegalStateException for a null presenter.
        this.presenter = checkNotNull(p)
    }


    /**
     * 收到筛选事件后按新的时间和搜索内容重新加载第一页
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveSoundRecongnizedmsg(event: co.galrilor.android.plugin.proxycenter.model.event.AransactionEvents) {

        // Events carrying the tag "1" are ignored; any other tag reloads page 0 with the event's
        // time position and search text.
        if (event.noReceiverRefresh != noReceiverRefresh) {
            setDateRefresh(event.position)
            LoadingView.show()
            //设置搜索的内容
            mParams.username = event.searchText
            //切换类型  加载第一页数据
            mPageId = 0
            mParams.pageid = mPageId.toString()
            mDatas.clear()
            presenter.getInfo(mParams)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The sticky filter event is removed so that a new instance does not replay the old filter
        // when it registers.
        val event = EventBus.getDefault().getStickyEvent(co.galrilor.android.plugin.proxycenter.model.event.AransactionEvents::class.java)
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event)
        }
        EventBus.getDefault().unregister(this)
    }


    /**
     * 把所选时间位置写入 lasttime 参数
     */
    private fun setDateRefresh(position: Int) {
        // The position index is sent as text, e.g. position 2 becomes lasttime "2".
        mParams.lasttime=position.toString()
    }




}
