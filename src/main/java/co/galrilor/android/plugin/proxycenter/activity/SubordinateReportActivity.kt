/*
 * Shows a paged list of subordinate report rows for a chosen date range, and lets the user step
 * down into an agent's subordinates and back up again. Every request goes through one shared
 * params object: the pull-to-refresh listener, the date picker handler and the bottom-dialog
 * actions change pageid, lasttime or user_id and then call mPresenter.getInfo. The presenter
 * answers through refreshUI or showError. Between a drill-down request and its answer, mUid and
 * isAddUid carry the pending step, and mUidList holds the path of agents being viewed.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.DialogBettingDateAdapter
import co.galrilor.android.plugin.proxycenter.adpter.SubordinateReportAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.SubordnateBean
import co.galrilor.android.plugin.proxycenter.model.params.PutSubordinateBean
import co.galrilor.android.plugin.proxycenter.presenter.SubordinateReportPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.SubordinateReportContract
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.PullListener
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import kotlinx.android.synthetic.main.activity_subordinate_report.*

import java.util.LinkedList

/**
 * @Describe 下级报表
 */
class SubordinateReportActivity : BaseMvpActivity<SubordinateReportContract.Presenter>()
        , View.OnClickListener
        , SubordinateReportContract.View
        , OnItemClick {

    // The same object is changed and sent again on every request, so fields not touched by a step
    // carry over; for example, the chosen lasttime is kept while drilling down.
    private var params = PutSubordinateBean()

    // This list is given to the adapter once and is later only changed in place, followed by
    // notifyDataSetChanged.
    private var mDatas = ArrayList<SubordnateBean>()
    /*是否是上拉加载*/
    private var isLoadMore = false
    /*当前页数*/
    private var mPageID = 0
    /*entity点击的UID*/
    private var mUid: String? = null
    // Set together with mUid from the tapped row in onItemClick; the dialog, lock report and
    // drill-down steps read them.
    private var userName: String? = null
    /*存放下级代理UID*/
    private val mUidList = LinkedList<String>()
    /*刷新成功后是否记录当前查看的下级代理UID*/
    private var isAddUid: Boolean = false
    // Holds the five date labels in the same order as the position codes used by
    // setDateClickRefresh.
    var mDateAdapter: DialogBettingDateAdapter? = null
    /*查看下级代理时间*/
    private val mDate: MutableList<String> = ArrayList()
    // A new dialog is built for each row tap, so this field always refers to the newest one.
    var mDialog: BottomDialog? = null
    private  var mAdapter: SubordinateReportAdapter? = null


    override fun bindLayout(): Int {
        return R.layout.activity_subordinate_report
    }

    override fun initView(view: View?) {
        LoadingView.init(this)
        // Load-more moves to the next page before asking for it; refresh goes back to page 0. Both
        // keep the current user_id and lasttime.
        subordinate_recycler.setOnRefreshListener(object : RefreshListenerAdapter(), PullListener {
            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                isLoadMore = true
                mPageID +=1
                params.pageid = mPageID.toString()
                mPresenter.getInfo(params)
            }

            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                isLoadMore = false
                mPageID = 0
                params.pageid = mPageID.toString()
                mPresenter.getInfo(params)
            }
        })
        // The title starts on the today label, which matches the lasttime "0" sent by
        // initPresenter.
        subordinate_title.setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)
        subordinate_title.setOnLeftImageClick { finish() }
    }

    override fun initData() {
        LoadingView.show()
        // The order here must match the when branches below, because the tapped position is sent
        // as lasttime.
        mDate.add(this@SubordinateReportActivity.getString(R.string.string_proxy_report_today))
        mDate.add(this@SubordinateReportActivity.getString(R.string.string_yesterday))
        mDate.add(this@SubordinateReportActivity.getString(R.string.string_this_week))
        mDate.add(this@SubordinateReportActivity.getString(R.string.string_this_month))
        mDate.add(this@SubordinateReportActivity.getString(R.string.string_last_month))
        mDateAdapter = DialogBettingDateAdapter(mContext, mDate)
        subordinate_title.setOnRightTextClick(DateRightTextClickListener(this@SubordinateReportActivity))
    }
    // A position picks both the title label and the lasttime code, and the list restarts at page
    // 0. For example, position 2 shows the this-week label and sends lasttime "2".
    fun setDateClickRefresh(position: Int) {
        when (position) {
            0 -> subordinate_title.setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)
            1 -> subordinate_title.setRightText(getString(R.string.string_yesterday), 0, R.drawable.ic_pull_down)
            2 -> subordinate_title.setRightText(getString(R.string.string_this_week), 0, R.drawable.ic_pull_down)
            3 -> subordinate_title.setRightText(getString(R.string.string_this_month), 0, R.drawable.ic_pull_down)
            4 -> subordinate_title.setRightText(getString(R.string.string_last_month), 0, R.drawable.ic_pull_down)
        }

        mDialog?.dismissDialog()
        LoadingView.show()
        mPageID = 0
        params.lasttime = position.toString()
        params.pageid = mPageID.toString()
        mPresenter.getInfo(params)
    }
    override fun initPresenter() {
        // The created instance is not kept here; mPresenter is assigned through setPresenter and
        // must be set before getInfo on the next lines. The first request asks for page 0 of today
        // (lasttime "0") at the top level (empty user_id).
        SubordinateReportPresenter(this)
        params.lasttime = "0"
        params.pageid = mPageID.toString()
        params.user_id = ""
        mPresenter.getInfo(params)
    }

    override fun setPresenter(presenter: SubordinateReportContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
    }

    /**
     * 底部dialog的点击事件
     */
    override fun onClick(view: View?) {
        // Each clicked view is matched by identity against the buttons of the current dialog's
        // layout, so only buttons of the newest dialog are handled.
        if (view == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_cancel)) {
            //取消
            mDialog!!.dismissDialog()
        } else if (view == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_lock_report)) {
            //锁定报表
            mDialog?.dismissDialog()
            // Opens the report for the tapped row, passing its name and UID as "username" and
            // "userID".
            val intent = Intent(this@SubordinateReportActivity, ProxyRepotActivity::class.java)
            intent.putExtra("username",userName)
            intent.putExtra("userID",mUid)
            startActivity(intent)
        } else if (view == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)) {
            setViewNextLevel()
        } else if (view == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)) {
            setBackUpLevel()
        }

    }
    /**
     * 查看下级代理
     */
    private fun setViewNextLevel() {
        /**查看下级代理*/
        mDialog?.dismissDialog()
        // The UID is not added to the stack yet; setRefreshUIDatas adds mUid only if the answer
        // has rows. This needs a row to have been tapped first, so that mUid is set.
        isAddUid = true
        params.user_id = mUid!!
        mPageID = 0
        params.pageid = mPageID.toString()
        LoadingView.show()
        mPresenter.getInfo(params)
    }
    /**
     * 查看上级代理
     */
    private fun setBackUpLevel() {
        mDialog?.dismissDialog()
        // The last UID is the agent shown now. For example, the stack [A, B] pops B and asks for
        // A; the stack [A] becomes empty and asks for the top level with user_id "".
        if (mUidList.size > 0) {
            mUidList.pollLast()//删除队列中最后一个元素
        }
        if (mUidList.size <= 0) {
            params.user_id = ""
        } else {
            params.user_id = mUidList[mUidList.size - 1]
        }
        mPageID = 0
        params.pageid = mPageID.toString()
        LoadingView.show()
        mPresenter.getInfo(params)
    }

    override fun showError(message: String?) {
        LoadingView.dismiss()
        // Clears a pending drill-down, so the failed request's UID is never added to the stack.
        isAddUid = false
        // A failed load-more steps back, so the next one asks for the same page again.
        if (mPageID > 0) mPageID--
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun refreshUI(data: List<SubordnateBean>?) {
        // Both indicators are stopped, because the same callback answers refresh, load-more, date
        // change and drill-down.
        subordinate_recycler.finishRefreshing()
        subordinate_recycler.finishLoadMore()
        LoadingView.dismiss()
        // An empty first page makes the empty footer clickable. A click reloads the top level and
        // clears the stack, while keeping the current lasttime.
        if (mPageID == 0 && (data == null || data.isEmpty())) {
            //数据为空的处理，点击重新拉取数据
            val view = footer_ll_empty
            view.setOnClickListener {
                params.pageid = mPageID.toString()
                params.user_id = ""
                mUidList.clear()
                mPresenter.getInfo(params)
            }
        }
        setRefreshUIDatas(data)
    }

    /**
     * 用户点击事件 先判断用户类型 当用户类型为代理时 先判断是否存在直属玩家
     * 存在点击可点击 如不存在不可点击
     */
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Rows are read from the adapter's data, which is mDatas. An exception here, such as a
        // position outside the list, is printed and ignored.
        try {
            userName = mAdapter!!.data.get(position).username

            val actype: String? = mAdapter!!.data.get(position).actype //帐户类型
            mUid = mAdapter!!.data.get(position).uid

            // The dialog is built first so the visibility changes below act on its views.
            showBottomDialog()
            // Only rows whose account type contains the agent text can offer the next level, and
            // only when active_count is above zero. Other rows hide both the next-level and
            // lock-report buttons.
            if (("" + actype).contains("代理")) {
                //帐号类型等于代理 的用户

                if (mAdapter!!.data.get(position).active_count
                        > 0) {

                    mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)?.apply {
                        visibility = View.VISIBLE
                    }


                } else {

                    mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)?.apply {
                        visibility = View.GONE
                    }


                }
                mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)?.apply { setOnClickListener(this@SubordinateReportActivity) }
            } else {
                //直属玩家没有下级代理
                mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)?.apply {
                    visibility = View.GONE
                }
                mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_lock_report)?.apply {
                    visibility = View.GONE
                }
            }
            // Going up is offered only while the stack holds at least one UID, that is, when the
            // view is below the top level.
            if (mUidList.size > 0) {
                //可以向上查询
                mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)?.apply {
                    visibility = View.VISIBLE
                }
                mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)?.apply { setOnClickListener(this@SubordinateReportActivity) }
            } else {
                //直属代理不可以向上查询
                mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)?.apply {
                    visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }
    /**
     * 底部弹出框 点击事件用来查看下级代理和退出
     */
    private fun showBottomDialog() {
        // The dialog is rebuilt with the current userName. Cancel and lock report are always wired
        // here; next and up are wired by onItemClick.
        mDialog = BottomDialog()
        mDialog?.initBottomDialog(this@SubordinateReportActivity, R.layout.dialog_subordinate_report, R.style.bottomviewtheme_defalut, true)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this@SubordinateReportActivity)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_username)?.setText(userName)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_lock_report)?.setOnClickListener(this@SubordinateReportActivity)
    }

    /**
     * 设置下级代理刷新完数据处理UI
     */
    private fun setRefreshUIDatas(data: List<SubordnateBean>?) {
        // A null answer leaves the list and adapter unchanged.
        if (data != null) {
            // Only a non-empty result changes the rows (page 0 replaces, later pages append). An
            // empty load-more page or an empty drill-down leaves the list and the UID stack
            // unchanged.
            if (!data.isEmpty()) {
                //data不为空
                if (mPageID == 0) mDatas.clear()
                mDatas.addAll(data)
                if (isAddUid) {
                    mUidList.add(mUid!!)
                }
            }
            // The adapter and layout manager are created on the first non-null answer, even an
            // empty one. Later answers only refresh it.
            if (mAdapter == null) {
                mAdapter = SubordinateReportAdapter(mContext, mDatas)
                subordinate_listview.adapter = mAdapter
                subordinate_listview.layoutManager = LinearLayoutManager(this@SubordinateReportActivity)
                mAdapter?.setOnItemClickListener(this)
            } else {
                mAdapter?.notifyDataSetChanged()
            }
        }
        // Always cleared, so a pending drill-down is used by at most one answer.
        isAddUid = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the loading view and any open dialog so they do not outlive the activity.
        LoadingView.cancel()
        if (mDialog != null) {
            mDialog?.dismissDialog()
            mDialog = null
        }
    }

    // Reports the view as active until the activity starts finishing.
    override fun isActive() = !isFinishing

}
