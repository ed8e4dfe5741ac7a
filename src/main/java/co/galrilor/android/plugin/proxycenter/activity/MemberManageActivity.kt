/*
 * Shows a paged list of members fetched through a presenter, and lets the user drill into a
 * member's subordinates and back up again. Pull-to-refresh resets to page 0 and clears the rows,
 * and load-more asks for the next page; each response lands in refreshUI, noDatas or showError.
 * Tapping a row fills the rebate rows and opens a bottom dialog offering rebate details, next
 * level and up level. mUidList is a stack of drilled-into user ids: a uid is pushed in refreshUI
 * only while isAddUid is set, so only a successful drill-down pushes one. mParams is one shared
 * request object whose pageid and user_id are set before each getInfo call.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.DialogMemberManageAdapter
import co.galrilor.android.plugin.proxycenter.adpter.MemberManageAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.MemberBean
import co.galrilor.android.plugin.proxycenter.model.MemberDialogInfo
import co.galrilor.android.plugin.proxycenter.model.params.PutMemberBean
import co.galrilor.android.plugin.proxycenter.presenter.MemberPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.MemberContract
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import java.util.ArrayList
import java.util.LinkedList

class MemberManageActivity : BaseMvpActivity<MemberContract.Presenter>(), MemberContract.View, View.OnClickListener, OnItemClick {

    /**
     * Zero-based index of the last requested page; page 0 is treated specially by refreshUI and
     * showError, which switch to the empty or error footer only for the first page.
     */
    private var mPageID = 0
    /**
     * Rows gathered across pages; it is the list given to the adapter, so adding or clearing it
     * and then calling notifyDataSetChanged changes what the list shows.
     */
    private var mDatas = ArrayList<MemberBean>()
    private var mAdapter: MemberManageAdapter? = null
    private var mDialog: BottomDialog? = null
    /**
     * Rebate rows for the member tapped last, rebuilt by initMemberDatas and shown by
     * setReportDetails.
     */
    private var arrayListOf = ArrayList<MemberDialogInfo>()
    /**
     * The last entry is the member whose subordinates are listed now; an empty stack means the top
     * level, requested with an empty user_id.
     */
    private val mUidList = LinkedList<String>() // 记录user_id
    /**
     * Uid of the row tapped last, used as the target when the user picks the next level.
     */
    private var mUid: String? = null
    /**
     * Set by setViewNextLevel and consumed by refreshUI; noDatas and showError clear it, so a
     * drill-down that fails pushes nothing onto mUidList.
     */
    private var isAddUid = false
    private var mParams = PutMemberBean()

    override fun bindLayout(): Int {
        return R.layout.activity_member_manage
    }

    override fun initView(bundle: View?) {
        LoadingView.init(this)
        findViewById<TitleBar>(R.id.member_title).setOnLeftImageClick{ finish() }
        findViewById<BxRefreshLayout>(R.id.member_recycler).setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                // Incremented before the request so mParams carries the new page number.
                mPageID++
                mParams.pageid = mPageID.toString()
                mPresenter.getInfo(mParams)
            }

            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                mPageID = 0
                mParams.pageid = mPageID.toString()
                // The old rows are dropped before the reply arrives so the new first page replaces
                // them rather than being appended.
                mDatas.clear()
                mPresenter.getInfo(mParams)
            }
        })
    }

    override fun initEvent() {

    }

    override fun initData() {
        // The loading view shown here is dismissed in refreshUI, noDatas or showError, whichever
        // answers the first request.
        LoadingView.show()

    }

    override fun initPresenter() {
        // The new instance is not kept here; within this class mPresenter is assigned only in
        // setPresenter, and the getInfo call below depends on that.
        MemberPresenter(this)
        mParams.pageid = "0"
        mPresenter.getInfo(mParams)
    }

    override fun refreshUI(memberBeans: List<MemberBean>?) {
        // Both finish calls are made because the reply may answer either a refresh or a load-more
        // gesture.
        findViewById<BxRefreshLayout>(R.id.member_recycler).finishRefreshing()
        findViewById<BxRefreshLayout>(R.id.member_recycler).finishLoadMore()
        LoadingView.dismiss()
        // An empty or null first page shows the empty footer and disables both pull gestures, so
        // tapping that footer is the only way to reload page 0.
        if (mPageID == 0 && (memberBeans == null || memberBeans.isEmpty())) {
            findViewById<LinearLayout>(R.id.footer_ll_error).visibility = View.GONE
            findViewById<LinearLayout>(R.id.footer_ll_empty).visibility = View.VISIBLE
            findViewById<View>(R.id.member_loadmore).visibility = View.VISIBLE
            findViewById<BxRefreshLayout>(R.id.member_recycler).setEnableRefresh(false)
            findViewById<BxRefreshLayout>(R.id.member_recycler).setEnableLoadMore(false)
            findViewById<LinearLayout>(R.id.footer_ll_empty).setOnClickListener {
                mParams.pageid = "0"
                mPresenter.getInfo(mParams)
            }
        } else {
            findViewById<View>(R.id.member_loadmore).visibility = View.GONE
            findViewById<BxRefreshLayout>(R.id.member_recycler).setEnableRefresh(true)
            findViewById<BxRefreshLayout>(R.id.member_recycler).setEnableLoadMore(true)
        }
        // Pushing only here, after data came back, keeps the stack in step with what is shown.
        // Example: at top level drill into A gives [A]; then into B gives [A, B]; up level pops B
        // and requests A's list.
        if (isAddUid) {
            mUidList.add(mUid!!)
            isAddUid = false
        }
        setRefreshUIDatas(memberBeans)
    }

    override fun noDatas(message: String?) {
        LoadingView.dismiss()
        isAddUid = false
        if (message!!.isNotEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showError(message: String?) {
        isAddUid = false
        LoadingView.dismiss()
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        // A failed first page shows the error footer with a tap-to-retry for page 0; a failed
        // later page only moves the counter back.
        if (mPageID == 0) {
            findViewById<View>(R.id.member_loadmore).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.footer_ll_error).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.footer_ll_empty).visibility = View.GONE
            findViewById<LinearLayout>(R.id.footer_ll_error).setOnClickListener {
                mParams.pageid = "0"
                mPresenter.getInfo(mParams)
            }
        } else {
            // The failed page is asked for again by the next load-more.
            mPageID--
        }
    }

    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun setPresenter(presenter: MemberContract.Presenter?) {
        // checkNotNull throws IllegalStateException when given null.
        mPresenter = checkNotNull(presenter)
    }

    override fun onClick(v: View?) {
        // The clicked view is matched against views in whatever layout the shared dialog currently
        // holds; dialog_member_ok exists only in the rebate layout and the others only in the
        // member layout.
        if (v == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_cancel)) {
            mDialog?.dismissDialog()
        } else if (v == mDialog?.viewLayout?.findViewById<TextView>(R.id.dialog_member_ok)) {
            mDialog?.dismissDialog()
        } else if (v == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_lock_report)) {
            setReportDetails()
        } else if (v == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)) {
            setViewNextLevel()
        } else if (v == mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)) {
            setBackUpLevel()
        }
    }

    /**
     * The same BottomDialog object is reused and re-initialised with the rebate layout, replacing
     * the member options layout.
     */
    private fun setReportDetails() {
        mDialog?.dismissDialog()
        if (mDialog == null) {
            mDialog = BottomDialog()
        }
        mDialog?.initBottomDialog(this, R.layout.dialog_member_manage_rebates, R.style.bottomviewtheme_defalut, true)
        mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.member_dialog_recycler)?.adapter = DialogMemberManageAdapter(mContext, arrayListOf)
        mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.member_dialog_recycler)?.layoutManager = LinearLayoutManager(this)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.dialog_member_ok)?.setOnClickListener(this)
    }

    /**
     * Pops the current level and then requests the new top of the stack from page 0. Example: [A,
     * B] becomes [A] and user_id is A; [A] becomes empty and user_id is the empty string for the
     * top level.
     */
    private fun setBackUpLevel() {
        mDialog?.dismissDialog()
        if (mUidList.size > 0) {
            mUidList.pollLast()
        }
        if (mUidList.size <= 0) {
            mParams.user_id = ""
        } else {
            mParams.user_id = mUidList[mUidList.size - 1]
        }
        mPageID = 0
        mParams.pageid = mPageID.toString()
        LoadingView.show()
        mDatas.clear()
        mPresenter.getInfo(mParams)
    }

    /**
     * The uid is not pushed here; refreshUI pushes it only once the request for its subordinates
     * succeeds.
     */
    private fun setViewNextLevel() {
        mDialog?.dismissDialog()
        mParams.user_id = mUid!!
        mPageID = 0
        mParams.pageid = mPageID.toString()
        isAddUid = true
        LoadingView.show()
        mDatas.clear()
        mPresenter.getInfo(mParams)
    }

    override fun onItemClick(v: View?, viewType: RecyclerView.ViewHolder?, position: Int) {
        // The rebate rows are built before the dialog opens so that setReportDetails can show them
        // without another lookup.
        initMemberDatas(mAdapter!!.data[position] as MemberBean)
        val user = (mAdapter!!.data[position] as MemberBean).username
        val next_count = (mAdapter!!.data[position] as MemberBean).next_count
        mUid = (mAdapter!!.data[position] as MemberBean).uid
        showBottomDialog(user)
        // Next level is offered only when the member has subordinates (next_count above 0).
        if (next_count > 0) {
            mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)?.visibility = View.VISIBLE
            mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)?.setOnClickListener(this)
        } else {
            mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next)?.visibility = View.GONE
        }
        // Up level is offered only after at least one drill-down, when the stack has an entry to
        // go back from.
        if (mUidList.size > 0) {
            mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)?.visibility = View.VISIBLE
            mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)?.setOnClickListener(this)
        } else {
            mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_up)?.visibility = View.GONE
        }
    }

    override fun onItemLongClick(v: View?, viewType: RecyclerView.ViewHolder?, position: Int): Boolean = false

    /**
     * Shows the member options layout for the given user name; tv_next and tv_up are set up
     * afterwards by onItemClick.
     */
    private fun showBottomDialog(user: String?) {
        mDialog?.dismissDialog()
        if (mDialog == null) {
            mDialog = BottomDialog()
        }
        mDialog?.initBottomDialog(this, R.layout.dialog_subordinate_report, R.style.bottomviewtheme_defalut, true)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_lock_report)?.text = this.getString(R.string.string_rebate_view_member)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_username)?.text = user
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_lock_report)?.setOnClickListener(this)
    }

    /**
     * Fills seven rows in a fixed order, each pairing a string resource title with one rebate
     * field of the member; a null item gives null values.
     */
    private fun initMemberDatas(item: MemberBean?) {
        arrayListOf.clear()
        val value13 = MemberDialogInfo()
        value13.title = this.getString(R.string.string_rebate_11x5)
        value13.value = item?.val_11x5
        arrayListOf.add(value13)
        val value14 = MemberDialogInfo()
        value14.title = this.getString(R.string.string_rebate_pk10)
        value14.value = item?.val_pk10
        arrayListOf.add(value14)
        val value15 = MemberDialogInfo()
        value15.title = this.getString(R.string.string_rebate_pl3)
        value15.value = item?.val_3d
        arrayListOf.add(value15)
        val value16 = MemberDialogInfo()
        value16.title = this.getString(R.string.string_rebate_lhc)
        value16.value = item?.val_lhc
        arrayListOf.add(value16)
        val value17 = MemberDialogInfo()
        value17.title = this.getString(R.string.string_rebate_xy28)
        value17.value = item?.val_pcdd
        arrayListOf.add(value17)
        val value18 = MemberDialogInfo()
        value18.title = this.getString(R.string.string_rebate_ssc)
        value18.value = item?.val_ssc
        arrayListOf.add(value18)
        val value19 = MemberDialogInfo()
        value19.title = this.getString(R.string.string_rebate_k3)
        value19.value = item?.val_k3
        arrayListOf.add(value19)

    }

    /**
     * A null list changes nothing and creates no adapter; an empty list still creates the adapter
     * on the first call, or refreshes it after mDatas was cleared.
     */
    private fun setRefreshUIDatas(item: List<MemberBean>?) {
        if (item != null) {
            if (item.isNotEmpty()) {
                mDatas.addAll(item)
            }
            if (mAdapter == null) {
                mAdapter = MemberManageAdapter(mContext, mDatas)
                findViewById<RecyclerView>(R.id.member_listview).adapter = mAdapter
                findViewById<RecyclerView>(R.id.member_listview).layoutManager = LinearLayoutManager(this)
                mAdapter?.setOnItemClickListener(this)
            } else {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading view is cancelled and the dialog dismissed and dropped so neither outlives
        // the activity.
        LoadingView.cancel()
        if (mDialog != null) {
            mDialog?.dismissDialog()
            mDialog = null
        }
    }

}
