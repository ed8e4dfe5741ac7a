/*
 * Shows a report screen for an agent: a grid of labelled totals that a presenter fetches, filtered
 * by a time period picked in a bottom dialog and by a user name or a user ID. initView builds the
 * label array and reads the intent extras. initData fills the period list and shows the loading
 * view, and setPresenter stores the presenter and sends the first request. Each answer comes back
 * through refreshUI, noDatas or showError, and each of these dismisses the loading view. The
 * single params object is changed in place by the search button and by period picks and is sent
 * again on every request, so each request keeps whatever filters earlier steps left in it.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.popwindow.CustomPopWindow
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.DialogBettingDateAdapter
import co.galrilor.android.plugin.proxycenter.adpter.RepotGridAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.RepotBean
import co.galrilor.android.plugin.proxycenter.model.params.PutRepotBean
import co.galrilor.android.plugin.proxycenter.presenter.RepotPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.RepotContract
import co.galrilor.android.plugin.proxycenter.util.FormatUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlin.properties.Delegates

/**
 * Acts as the view of the report contract, as the item-click target of the period dialog list, and
 * as the click listener of the search icon.
 */
class ProxyRepotActivity : BaseMvpActivity<RepotContract.Presenter>(),
    RepotContract.View, OnItemClick,View.OnClickListener {
    override fun initView(mView: View?) {
        // Labels pair with values by index. Label i describes the i-th value that refreshRepotData
        // adds to mDatas (34 of each), so adding, removing or reordering a label needs the same
        // change there.
        mBottomTitle = arrayOf(
            getString(R.string.string_proxy_team_profit),
            getString(R.string.string_proxy_fandian_me),
            getString(R.string.string_proxy_team_rebates),
            getString(R.string.string_proxy_team_fanshui),
            getString(R.string.string_proxy_team_balance),
            getString(R.string.string_proxy_cp_amount),
            getString(R.string.string_proxy_pc_winning_amount),
            getString(R.string.string_proxy_qp_amount),
            getString(R.string.string_proxy_qp_win_amount),
            getString(R.string.string_proxy_dz_amount),
            getString(R.string.string_proxy_dz_win_amount),
            getString(R.string.string_proxy_sx_amount),
            getString(R.string.string_proxy_sx_win_amount),
            getString(R.string.string_proxy_by_amount),
            getString(R.string.string_proxy_by_win_amount),
            getString(R.string.string_proxy_ty_amount),
            getString(R.string.string_proxy_ty_win_amount),
            getString(R.string.string_proxy_jc_amount),
            getString(R.string.string_proxy_jc_win_amount),
            getString(R.string.string_proxy_sm_win_amount),
            getString(R.string.string_proxy_sm_amount),
            getString(R.string.string_proxy_jiaoyi_zhuanru),
            getString(R.string.string_proxy_jy_zz_amount),
            getString(R.string.string_proxy_all_amount),
            getString(R.string.string_proxy_betting_number),
            getString(R.string.string_proxy_betting_per_number),
            getString(R.string.string_proxy_winning_all_amount),
            getString(R.string.string_proxy_next_reg_number),
            getString(R.string.string_proxy_next_person_number),
            getString(R.string.string_proxy_activity_money),
            getString(R.string.string_proxy_first_number),
            getString(R.string.string_proxy_recharge_amount),
            getString(R.string.string_proxy_czhi_number),
            getString(R.string.string_proxy_withdrawal_Amount)
        )


        // getStringExtra returns null when an extra is absent, which replaces the "" defaults.
        // Later checks use TextUtils.isEmpty, which treats null and "" alike.
        mUserName = intent.getStringExtra("username")
        mUserID = intent.getStringExtra("userID")

        //初始化对话框
        LoadingView.init(this)

        // The starting label names the first period, matching the lasttime "0" that setPresenter
        // puts in the first request.
        findViewById<TitleBar>(R.id.report_titlebar)
            .setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)



        // The left image of the title bar closes the screen.
        findViewById<TitleBar>(R.id.report_titlebar).setOnLeftImageClick(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@ProxyRepotActivity.finish()
            }

        })
    }

    /**
     * Cancels the loading view and dismisses the bottom dialog so neither outlives the activity,
     * then drops the dialog reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
        if (null != mDialog) {
            mDialog?.dismissDialog()
            mDialog = null
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_proxy_report
    }

    /**
     * Prefills the search field with the passed user name. setPresenter reads this field for the
     * first request, so the prefill reaches that request only if initData runs before
     * setPresenter.
     */
    override fun initData() {
        if(!TextUtils.isEmpty(mUserName)) {
            findViewById<EditText>(R.id.et_search).setText(mUserName)
        }
        // The list positions 0 to 4 of these five entries are the lasttime values that onItemClick
        // sends, so reordering them means changing that when block too.
        mDate.add(getString(R.string.string_proxy_report_today))
        mDate.add(getString(R.string.string_yesterday))
        mDate.add(getString(R.string.string_this_week))
        mDate.add(getString(R.string.string_this_month))
        mDate.add(getString(R.string.string_last_month))
        mDateAdapter = DialogBettingDateAdapter(mContext, mDate)

        // The dialog object is created once and reused. Each tap re-inflates its layout through
        // initBottomDialog and attaches the same adapter again, with a new layout manager and this
        // activity as item listener.
        findViewById<TitleBar>(R.id.report_titlebar).setOnRightTextClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mDialog == null) {
                    mDialog = BottomDialog()
                }
                mDialog?.initBottomDialog(
                    this@ProxyRepotActivity, R.layout.dialog_betting
                    , R.style.bottomviewtheme_defalut, true
                )
                mDialog?.getViewLayout()?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.adapter = mDateAdapter
                mDialog?.getViewLayout()?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.layoutManager = LinearLayoutManager(this@ProxyRepotActivity)
                mDateAdapter?.setOnItemClickListener(this@ProxyRepotActivity)
            }
        })
        // Stays visible until refreshUI, noDatas or showError dismisses it.
        LoadingView.show()
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
    }

    override fun initPresenter() {
        RepotPresenter(this)
    }


    /**
     * Receives the presenter and sends the first request at once, with the period set to "0". It
     * sends either the search text (when no user ID was passed) or the user ID, and never sets
     * both.
     */
    override fun setPresenter(presenter: RepotContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
        params.lasttime = "0"
        if(TextUtils.isEmpty(mUserID)){
            params.search = findViewById<EditText>(R.id.et_search).text.toString()
        }else{
            // isEmpty returned false, so mUserID is not null here and the !! cannot throw.
            params.user_id =mUserID!!

        }
        mPresenter.getInfo(params)

    }

    /**
     * Holds the last non-null result. The option listeners in initTitleSelectView redraw from it
     * without asking the presenter again.
     */
    var repotData: RepotBean? = null

    /**
     * The result is the opposite of isFinishing, so it is false once the activity is finishing.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }

    /**
     * Clears the search both in params and in the field, so the next period pick does not resend
     * the name that failed. A user_id already in params stays.
     */
    override fun showError(mes:String?) {
        LoadingView.dismiss()
        if (!TextUtils.isEmpty(mes)) {
            Toast.makeText(this, mes, Toast.LENGTH_SHORT).show()
        }
        params.search = ""
        findViewById<EditText>(R.id.et_search).setText("")
    }

    /**
     * A toast appears unless the message equals "".
     */
    override fun noDatas(data: String?) {
        LoadingView.dismiss()
        if ("" != data) {
            Toast.makeText(this, data!!, Toast.LENGTH_SHORT).show()
        }
    }

    override fun refreshUI(data: RepotBean?) {
        LoadingView.dismiss()
        refreshRepotData(data)
    }

    /**
     * Values "1" to "7" choose which of the seven options in initTitleSelectView is shown as
     * selected.
     */
    var currGameType: String = "1"
    private var params: PutRepotBean = PutRepotBean()
    private var mGridAdapter: RepotGridAdapter? = null
    private lateinit var mBottomTitle: Array<String>
    private val mDatas = ArrayList<String>()
    private val mDate = ArrayList<String>()
    private var mDateAdapter: DialogBettingDateAdapter? = null
    private var mDialog: BottomDialog? = null
    private var mUserName:String? = ""
    private var mUserID:String? = ""

    /**
     * Rebuilds mDatas from the given bean, in the same order as mBottomTitle. For null it uses a
     * placeholder bean of mostly "0" strings and leaves repotData untouched, so a later redraw
     * still uses the last real result.
     */
    private fun refreshRepotData(data: RepotBean?) {
        mDatas.clear()
        val currBean = if(data != null){
            repotData = data
            data
        }else{
            RepotBean("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "0", "", "", "", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "0", "0", "0", "0")
        }
        // Every value, counts included, goes through the same FormatUtils.getTextTODouble call
        // before display.
        mDatas.add(FormatUtils.getTextTODouble(currBean.team_win))
        mDatas.add(FormatUtils.getTextTODouble(currBean.daili_fandian))
        mDatas.add(FormatUtils.getTextTODouble(currBean.team_fandian))
        mDatas.add(FormatUtils.getTextTODouble(currBean.fanshui))
        mDatas.add(FormatUtils.getTextTODouble(currBean.team_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.cp_tz_price))//彩票
        mDatas.add(FormatUtils.getTextTODouble(currBean.cp_win_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.qp_tz_price))//棋牌
        mDatas.add(FormatUtils.getTextTODouble(currBean.qp_win_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.dz_tz_price))//电子
        mDatas.add(FormatUtils.getTextTODouble(currBean.dz_win_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.sx_tz_price))//视讯
        mDatas.add(FormatUtils.getTextTODouble(currBean.sx_win_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.by_tz_price))//捕鱼
        mDatas.add(FormatUtils.getTextTODouble(currBean.by_win_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.ty_tz_price))//体育
        mDatas.add(FormatUtils.getTextTODouble(currBean.ty_win_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.jc_tz_price))//竞彩
        mDatas.add(FormatUtils.getTextTODouble(currBean.jc_win_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.sm_win_price))//赛马
        mDatas.add(FormatUtils.getTextTODouble(currBean.sm_tz_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.trad_get))
        mDatas.add(FormatUtils.getTextTODouble(currBean.trad_pay))
        mDatas.add(FormatUtils.getTextTODouble(currBean.tz_price))//投注总额
        mDatas.add(FormatUtils.getTextTODouble(currBean.tz_count))
        mDatas.add(FormatUtils.getTextTODouble(currBean.tz_user_count))
        mDatas.add(FormatUtils.getTextTODouble(currBean.win_price))//投注总赢金额
        mDatas.add(FormatUtils.getTextTODouble(currBean.reg_count))
        mDatas.add(FormatUtils.getTextTODouble(currBean.xiaji_count))
        mDatas.add(FormatUtils.getTextTODouble(currBean.event_price))
        mDatas.add(FormatUtils.getTextTODouble(currBean.first_pay_count))
        mDatas.add(FormatUtils.getTextTODouble(currBean.pay_price))//充值总金额
        mDatas.add(FormatUtils.getTextTODouble(currBean.pay_count))//充值人数
        mDatas.add(FormatUtils.getTextTODouble(currBean.get_price))
        // The grid adapter is created once, with the labels and mDatas. Later calls only refill
        // mDatas and notify, so the grid shows new values only if RepotGridAdapter reads that same
        // list. mBottomTitle must be set by initView first, or the lateinit read throws.
        if (mGridAdapter == null) {
            mGridAdapter = RepotGridAdapter(this, mBottomTitle, mDatas)
            findViewById<GridView>(R.id.report_gridview).adapter = mGridAdapter
        } else {
            mGridAdapter?.notifyDataSetChanged()
        }
    }
    /**
     * Reacts only to the search icon, and an empty field does nothing. Text must be 5 to 20
     * characters and pass FormatUtils.isLetterDigit. For example, "ab12" (4 characters) gets the
     * error toast and no request, while "agent01" (7 characters) is sent if it passes the
     * letter-digit check. The current lasttime is kept.
     */
    override fun onClick(v: View?) {
        if(v == findViewById<ImageView>(R.id.iv_search)){
            if (findViewById<EditText>(R.id.et_search).text.isNotEmpty()) {
                if(findViewById<EditText>(R.id.et_search).text.length >= 5 && findViewById<EditText>(R.id.et_search).text.length <= 20 && FormatUtils.isLetterDigit(findViewById<EditText>(R.id.et_search).text.toString())) {
                    params.search = findViewById<EditText>(R.id.et_search).text.toString()
                    params.user_id = "" // a typed name replaces the agent the screen was opened for
                    LoadingView.show()
                    mPresenter.getInfo(params)
                }else{
                    Toast.makeText(this, getString(R.string.string_username_err), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Closes the dialog, stores the tapped position as the lasttime string and mirrors its label
     * in the title bar, then requests again. For example, the third entry (position 2) sends "2"
     * with the this-week label. A position outside 0 to 4 changes nothing but still sends a
     * request with the old params.
     */
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        mDialog?.dismissDialog()
        LoadingView.show()
        when(position){
            0 -> {
                params.lasttime = "0"
                findViewById<TitleBar>(R.id.report_titlebar).setRightText(getString(R.string.string_proxy_report_today), 0, R.drawable.ic_pull_down)
            }
            1 -> {
                params.lasttime = "1"
                findViewById<TitleBar>(R.id.report_titlebar).setRightText(getString(R.string.string_yesterday), 0, R.drawable.ic_pull_down)
            }
            2 -> {
                params.lasttime = "2"
                findViewById<TitleBar>(R.id.report_titlebar).setRightText(getString(R.string.string_this_week), 0, R.drawable.ic_pull_down)
            }
            3 -> {
                params.lasttime = "3"
                findViewById<TitleBar>(R.id.report_titlebar).setRightText(getString(R.string.string_this_month), 0, R.drawable.ic_pull_down)
            }
            4 -> {
                params.lasttime = "4"
                findViewById<TitleBar>(R.id.report_titlebar).setRightText(getString(R.string.string_last_month), 0, R.drawable.ic_pull_down)
            }
        }
        mPresenter.getInfo(params)
    }

    /**
     * Returning false leaves long presses unhandled by the list.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }

    /**
     * Each option listener in initTitleSelectView dismisses this popup after a choice. While it is
     * null, the safe calls do nothing.
     */
    private var popWindow: CustomPopWindow? = null

    /**
     * Delegates.notNull throws IllegalStateException on any read before a value is assigned, and
     * every option listener reads it to set the title text.
     */
    private var centerView: View by Delegates.notNull()
    /**
     * Marks one of seven options as selected from currGameType and gives each a listener. The
     * listener sets currGameType and the title text, redraws from the cached repotData, and closes
     * the popup, without sending a request.
     */
    private fun initTitleSelectView(inflate: View) {
        val ticket = inflate.findViewById<TextView>(R.id.tv_select_lottery)
        val sports = inflate.findViewById<TextView>(R.id.tv_select_foot)
        val lottery = inflate.findViewById<TextView>(R.id.tv_select_game)
        val parlay = inflate.findViewById<TextView>(R.id.tv_select_chess)
        val chess = inflate.findViewById(R.id.tv_select_fishing) as TextView
        val fish = inflate.findViewById<TextView>(R.id.tv_select_comp_lott)
        val livecav = inflate.findViewById<TextView>(R.id.tv_select_saima)
        // All flags are cleared first, so exactly one option ends up selected for "1" to "7", and
        // none for any other value.
        sports.isSelected = false
        ticket.isSelected = false
        lottery.isSelected = false
        parlay.isSelected = false
        chess.isSelected = false
        fish.isSelected = false
        livecav.isSelected = false
        when(currGameType){
            "1" -> {ticket.isSelected = true}
            "2" -> {sports.isSelected = true}
            "3" -> {lottery.isSelected = true}
            "4" -> {parlay.isSelected = true}
            "5" -> {chess.isSelected = true}
            "6" -> {fish.isSelected = true}
            "7" -> {livecav.isSelected = true}
        }

        // Tapping this option stores "1", so the next initTitleSelectView call marks it selected
        // again.
        ticket.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currGameType = "1"
                centerView.findViewById<TextView>(R.id.tv_title_text).text = "彩票"
                // With no cached result there is nothing to redraw. Calling refreshRepotData with
                // null would fill the grid with placeholder zeros.
                if(repotData != null){
                    refreshRepotData(repotData)
                }
                popWindow?.dissmiss()
            }
        })

        // Same steps as the listener above, storing "2".
        sports.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currGameType = "2"
                centerView.findViewById<TextView>(R.id.tv_title_text).text = "体育"
                if(repotData != null){
                    refreshRepotData(repotData)
                }
                popWindow?.dissmiss()
            }
        })

        lottery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currGameType = "3"
                centerView.findViewById<TextView>(R.id.tv_title_text).text = "竞彩足球"
                if(repotData != null){
                    refreshRepotData(repotData)
                }
                popWindow?.dissmiss()
            }
        })

        parlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currGameType = "4"
                centerView.findViewById<TextView>(R.id.tv_title_text).text = "电子"
                if(repotData != null){
                    refreshRepotData(repotData)
                }
                popWindow?.dissmiss()
            }
        })

        chess.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currGameType = "5"
                centerView.findViewById<TextView>(R.id.tv_title_text).text = "棋牌"
                if(repotData != null){
                    refreshRepotData(repotData)
                }
                popWindow?.dissmiss()
            }
        })

        fish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currGameType = "6"
                centerView.findViewById<TextView>(R.id.tv_title_text).text = "捕鱼"
                if(repotData != null){
                    refreshRepotData(repotData)
                }
                popWindow?.dissmiss()
            }
        })

        // The last option stores "7", the highest value the selection when block handles.
        livecav.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currGameType = "7"
                centerView.findViewById<TextView>(R.id.tv_title_text).text = "真人"
                if(repotData != null){
                    refreshRepotData(repotData)
                }
                popWindow?.dissmiss()
            }
        })

    }
}
