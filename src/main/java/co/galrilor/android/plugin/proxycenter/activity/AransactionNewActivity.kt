/*
 * Shows a paged list of transaction records that the user can narrow by trade type, by date range
 * and by username, with each page loaded through the presenter. All filters live in the single
 * mutable mParams, so each new request keeps the filters chosen earlier. Each filter change clears
 * mDatas, resets the page to 0 and calls getInfo. Results come back through refreshUI, which
 * appends rows or shows the empty footer; showError shows the error footer or rolls the page
 * counter back. Trade types fetched by getTradType arrive in initTradType and fill the popup list.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.app.ActionBar
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.ALLTypeAdapter
import co.galrilor.android.plugin.proxycenter.adpter.DialogBettingDateAdapter
import co.galrilor.android.plugin.proxycenter.adpter.SactionWindowAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.AransactionBaen
import co.galrilor.android.plugin.proxycenter.model.AransactionSelectModel
import co.galrilor.android.plugin.proxycenter.model.params.AransactionParams
import co.galrilor.android.plugin.proxycenter.presenter.AransactionPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.AransactionContract
import co.galrilor.android.plugin.proxycenter.util.FormatUtils
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.acitivity_transaction_details.*
import kotlinx.android.synthetic.main.add_aransaction_titile.*

class AransactionNewActivity : BaseMvpActivity<AransactionContract.Presenter>(), View.OnClickListener, AransactionContract.View, OnItemClick {

    var mDateAdapter: DialogBettingDateAdapter? = null
    var windowAdapter: SactionWindowAdapter? = null
    var mPopup: PopupWindow? = null
    // Backs the trade type popup: initData puts the all entry, with type "0", first, and
    // initTradType appends the fetched types after it.
    var mWindowDatas: ArrayList<AransactionSelectModel> = ArrayList()
    var mDialog: BottomDialog? = null


    override fun bindLayout(): Int {
        return R.layout.acitivity_transaction_details
    }

    override fun initView(view: View?) {
        AransactionPresenter(this)
        LoadingView.init(this)
        mPresenter.getTradType()
        this.transaction_title.addTitleCenterView(R.layout.add_aransaction_titile)
        this.betting_all_recycler.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                // A pull-to-refresh drops the username search and the loaded rows, but keeps the
                // chosen trade type and date range in mParams.
                transaction_search.setText("")
                LoadingView.show()
                mPageId = 0
                mParams.pageid = "" + mPageId
                mParams.username = ""
                mDatas.clear()
                mPresenter.getInfo(mParams)
            }

            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                // The page number is sent as a string, so the counter is copied into mParams after
                // each change; for example, with pages 0 and 1 loaded, the next load-more sends
                // "2".
                mPageId++
                mParams.pageid = "" + mPageId
                mPresenter.getInfo(mParams)
            }
        })
    }

    override fun initData() {
        val model = AransactionSelectModel()
        model.title = "全部"
        model.type = "0"
        model.isSelect = true
        // Inserting at index 0 keeps the all entry first, even if initTradType has already
        // appended the fetched types.
        mWindowDatas.add(0, model)

        // The title starts on today, but mParams.lasttime is only set once a date is picked in
        // setDateClickRefresh.
        transaction_title.setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)
        transaction_title.setOnLeftImageClick(View.OnClickListener { finish() })
        mTabs = arrayOf(getString(R.string.string_aransaction_all), getString(R.string.string_aransaction_withdrawals_record), getString(R.string.string_aransaction_recharge_record))
        // The order of mDate must match the positions handled in setDateClickRefresh, because the
        // picked position is sent as lasttime.
        mDate.add(getString(R.string.string_proxy_report_today))
        mDate.add(getString(R.string.string_yesterday))
        mDate.add(getString(R.string.string_this_week))
        mDate.add(getString(R.string.string_this_month))
        mDate.add(getString(R.string.string_last_month))
        mDateAdapter = DialogBettingDateAdapter(mContext, mDate)
        transaction_title.setOnRightTextClick(BettingDialogClickListener(this))
        actionbar.setOnClickListener(View.OnClickListener {
            // The popup and its adapter are built on the first tap only and reused on later taps.
            if (mPopup == null) {
                val contentView = LinearLayout.inflate(this@AransactionNewActivity, R.layout.popu_sction_type, null)
                val recy = contentView.findViewById<RecyclerView>(R.id.rc_list)
                recy.layoutManager = LinearLayoutManager(this)
                windowAdapter = SactionWindowAdapter(this, mWindowDatas)
                recy.adapter = windowAdapter
                windowAdapter!!.setOnItemClickListener(this)

                //宽高是可选的
                mPopup = PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
                mPopup!!.isFocusable = true
                //设置背景  不设置的话点击外部无法取消
                mPopup!!.setBackgroundDrawable(ColorDrawable(0x00000000))
                mPopup!!.isOutsideTouchable = true
                mPopup!!.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
                // Dismissing by any route, including an outside tap, undoes the 0.6 dimming set
                // when the popup is shown.
                mPopup!!.setOnDismissListener(PopupWindow.OnDismissListener { setBackgroundAlpha(1.0f) })
            }

            //设置popu
            mPopup!!.showAsDropDown(actionbar, 0, 1)//popu显示位置
            mPopup!!.update()
            setBackgroundAlpha(0.6f)//设置半透明
        })
    }

    // Changes the alpha of the whole activity window: 0.6 while the type popup is open, and 1.0
    // once it is dismissed.
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window?.attributes = lp
    }

    private var mTabs: Array<String>? = null
    private val mDate = ArrayList<String>()
    // Cleared and appended in place, and handed to ALLTypeAdapter when the adapter is created, so
    // each filter change clears it before page 0 is requested again.
    private var mDatas = ArrayList<AransactionBaen>()
    private var mAdapter: ALLTypeAdapter? = null
    private var mPageId = 0
    // A single request object holds the page, trade type, date range and username; each handler
    // changes only its own fields.
    private var mParams = AransactionParams()
    private fun getDatas() {
        LoadingView.show()
        mParams.pageid = mPageId.toString()
        // tradtype "0" matches the type of the all entry that initData puts first in the popup
        // list.
        mParams.tradtype = "0"
        mPresenter.getInfo(mParams)
    }

    override fun initPresenter() {

    }

    override fun initEvent() {
        iv_transaction_search.setOnClickListener(this)
    }

    override fun refreshUI(data: List<AransactionBaen>?) {
        // Both the refresh and the load-more spinners are stopped, whichever one started the call.
        betting_all_recycler.finishRefreshing()
        betting_all_recycler.finishLoadMore()
        LoadingView.dismiss()
        // An empty result counts as no data only on page 0. An empty later page leaves the list
        // unchanged while mPageId stays advanced, so after an empty page 3 the next load-more asks
        // for page 4.
        if (mPageId == 0 && (data == null || data.isEmpty())) {
            betting_loadmore.visibility = View.VISIBLE
            footer_ll_error.visibility = View.GONE
            footer_ll_empty.visibility = View.VISIBLE
            // Refresh and load-more stay off until the footer tap retries with the unchanged
            // mParams and a non-empty result turns them back on.
            betting_all_recycler.setEnableRefresh(false)
            betting_all_recycler.setEnableLoadMore(false)
            footer_ll_empty.setOnClickListener {
                LoadingView.show()
                mPresenter.getInfo(mParams)
            }
        } else {
            betting_loadmore.visibility = View.GONE
            betting_all_recycler.setEnableRefresh(true)
            betting_all_recycler.setEnableLoadMore(true)
        }


        if (data != null && data.isNotEmpty()) {
            mDatas.addAll(data)
        }

        // The adapter and layout manager are set up on the first result; later results only
        // notify, since the adapter was given mDatas.
        if (mAdapter == null) {
            mAdapter = ALLTypeAdapter(this, mDatas)
            betting_listview.adapter = mAdapter
            betting_listview.layoutManager = LinearLayoutManager(this@AransactionNewActivity)
        } else {
            mAdapter?.notifyDataSetChanged()
        }

    }

    override fun showError(message: String?) {
        LoadingView.dismiss()
        if (!message.isNullOrEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        // Only a failure on page 0 swaps in the error footer; a failed later page shows the
        // toast and keeps the rows already loaded.
        if (mPageId == 0) {
            betting_loadmore.visibility = View.VISIBLE
            footer_ll_empty.visibility = View.GONE
            footer_ll_error.visibility = View.VISIBLE
            betting_all_recycler.setEnableRefresh(false)
            betting_all_recycler.setEnableLoadMore(false)
            footer_ll_error.setOnClickListener {
                LoadingView.show()
                mPresenter?.getInfo(mParams)
            }
        } else {
            // The failed page is asked for again by the next load-more.
            mPageId--
        }
    }


    override fun initTradType(data: List<AransactionSelectModel>?) {
        // A null or empty list leaves the all entry as the only popup choice.
        if (data != null && data.isNotEmpty()) {
            mWindowDatas.addAll(data)
        }

    }

    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: AransactionContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
        // Storing the presenter also starts the first load of page 0 with trade type "0".
        getDatas()
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_transaction_search -> {
                val key = transaction_search.text.toString().trim()
                // A blank box does nothing. Otherwise the name must be 5 to 20 characters long and
                // pass FormatUtils.isLetterDigit; for example, "abc" only gets the error toast.
                if (TextUtils.isEmpty(key)) {
                    return
                }
                if (key.length < 5 || key.length > 20 || !FormatUtils.isLetterDigit(key)) {
                    Toast.makeText(this, getString(R.string.string_username_err), Toast.LENGTH_SHORT).show()
                } else {
                    LoadingView.show()
                    mDatas.clear()
                    mParams.username = key
                    mPageId = 0
                    mParams.pageid = mPageId.toString()
                    mPresenter.getInfo(mParams)
                }
            }
        }
    }

    internal fun setDateClickRefresh(position: Int) {
        // The position is sent as lasttime, so this month sends "3". Any other position leaves the
        // title unchanged but still reloads.
        when (position) {
            0 -> transaction_title.setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)
            1 -> transaction_title.setRightText(getString(R.string.string_yesterday), 0, R.drawable.ic_pull_down)
            2 -> transaction_title.setRightText(getString(R.string.string_this_week), 0, R.drawable.ic_pull_down)
            3 -> transaction_title.setRightText(getString(R.string.string_this_month), 0, R.drawable.ic_pull_down)
            4 -> transaction_title.setRightText(getString(R.string.string_last_month), 0, R.drawable.ic_pull_down)
        }
        if (mDialog != null) {
            mDialog!!.dismissDialog()
        }
        mParams.lasttime = position.toString()
        mDatas.clear()
        mPageId = 0
        mParams.pageid = mPageId.toString()
        LoadingView.show()
        mPresenter.getInfo(mParams)
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Only the tapped row stays selected; its type becomes tradtype and its title is shown in
        // the action bar before reloading from page 0.
        for (i in 0 until mWindowDatas.size) {
            windowAdapter!!.data[i].isSelect = i == position
        }
        windowAdapter?.notifyDataSetChanged()
        mParams.tradtype = "" + windowAdapter!!.data[position].type
        action_title.text = "" + windowAdapter!!.data[position].title
        if (mPopup != null) {
            mPopup!!.dismiss()
        }
        LoadingView.show()
        mDatas.clear()
        mPageId = 0
        mParams.pageid = mPageId.toString()
        mPresenter.getInfo(mParams)
    }


    override fun onDestroy() {
        super.onDestroy()
        // cancel pairs with LoadingView.init in initView.
        LoadingView.cancel()
        if (mDialog != null) {
            mDialog!!.dismissDialog()
            mDialog = null
        }
        if (mPopup != null) {
            mPopup!!.dismiss()
            mPopup = null
        }
    }

}
