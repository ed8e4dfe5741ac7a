/*
 * A rebate-settings screen in an MVP setup. It shows one editable rebate value for each of eight
 * lottery categories, capped by the logged-in user's own rebate values. It then submits them, with
 * the chosen invite type and a stored domain id, to generate an invite code. On lazy load, getData
 * copies the user's ceilings into the mFp* fields and fills the inputs, then asks the presenter
 * for data. The presenter calls back into refreshUI, refreshUIEID, isSubmitOk and showError.
 * Plus/minus clicks and the text watchers read the same mFp* ceilings, so those fields must be set
 * before the inputs are edited.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.activity.RebateActivity
import co.galrilor.android.plugin.proxycenter.adpter.DialogRebateSettingAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.DomaninManageBean
import co.galrilor.android.plugin.proxycenter.model.event.RefreshCodeManage
import co.galrilor.android.plugin.proxycenter.model.params.RebateSubmit
import co.galrilor.android.plugin.proxycenter.presenter.RebateSettingPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.RebateSettingContract
import co.galrilor.android.plugin.proxycenter.util.FormatUtils
import co.galrilor.android.plugin.proxycenter.util.getUserFp3d
import co.galrilor.android.plugin.proxycenter.util.getUserFpOther
import co.galrilor.android.plugin.proxycenter.util.getUserFpllx5
import co.galrilor.android.plugin.proxycenter.util.getUserFpk3
import co.galrilor.android.plugin.proxycenter.util.getUserFpssc
import co.galrilor.android.plugin.proxycenter.util.getUserLhc
import co.galrilor.android.plugin.proxycenter.util.getUserPcdd
import co.galrilor.android.plugin.proxycenter.util.getUserPk10
import co.galrilor.android.plugin.userdetail.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.userdetail.conf.setDefaultSelectorBgColor
import co.galrilor.android.plugin.userdetail.conf.setTvDefaultColor
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_rebatesetting.view.*

import org.greenrobot.eventbus.EventBus

/**
 * 内容 : 代理设置-返点设置
 */
class RebateSettingFragment : BaseMvpFragment<RebateSettingContract.Presenter>(),
        RebateSettingContract.View, OnItemClick {

    private val mDatas = ArrayList<String>()
    /**
     * Entries for the domain selection list: filled by refreshUI with a "使用默认" placeholder first,
     * then read by index in onItemClick.
     */
    private var mDialogDatas: ArrayList<DomaninManageBean> = ArrayList()
    /**
     * Selection dialog dismissed in onItemClick; it is never assigned in this class, so it stays
     * null unless set from elsewhere.
     */
    private var mDialog: BottomDialog? = null
    private var mDialogAdapter: DialogRebateSettingAdapter? = null
    /**
     * Sent as RebateSubmit.actype when the code is generated; the two header tabs switch it
     * between "1" and "0".
     */
    private var mActype: String = "1" // 0：代表会员邀请，1标识代理邀请
    /**
     * Written only by onItemClick from the selected list entry's id; invite-code submission reads
     * the "currentEId" preference instead.
     */
    private var mEid: Int = -1 //域名id,>0：域名Id
    /**
     * Each mFp* field is the ceiling for one category's input. It holds the user's value, or "0"
     * when that value is empty or the user is not logged in. With "0", any positive input is reset
     * to "0" by the watcher.
     */
    private var mFpssc: String = "0"//时时彩
    private var mFpk3: String = "0"//快三
    private var mFp11x5: String = "0"//11选5
    private var mFpfc3d: String = "0"//福彩3d
    private var mFpPk10: String = "0"//北京PK10
    private var mFpxy28: String = "0"//加拿大28
    private var mFplhc: String = "0"//六合彩
    private var mFpOther: String = "0"//其他彩种

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_rebatesetting
    }

    /**
     * Starts with the proxy tab highlighted, which matches the default mActype of "1".
     */
    override fun initView() {
        setTitleStyle(false)
        // 添加下划线
        val tvRebateOddsTable = view.tv_rebate_odds_table
        // Replacing the paint flags with the underline flag makes the odds-table text look like a
        // link.
        tvRebateOddsTable.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // performClick matches this view to open RebateActivity.
        setListener(R.id.tv_rebate_odds_table)
        val tvBotCode = view.tv_bot_code
        tvBotCode.setDefLoginBtnSelector()
        view.tv_rebate_odds_table.setTvDefaultColor()
    }

    /**
     * Registers every tab, plus/minus row and the generate button so their clicks reach
     * performClick, then attaches the eight input watchers.
     */
    override fun initEvents() {
        setListener(R.id.tv_rebate_proxy)
        setListener(R.id.tv_rebate_vip)
        setListener(R.id.rl_ssc_increase)
        setListener(R.id.rl_cut_ssc_back)
        setListener(R.id.rl_ks_increase)
        setListener(R.id.rl_ks_cut_back)
        setListener(R.id.rl_11x5_increase)
        setListener(R.id.rl_11x5_cut_back)
        setListener(R.id.rl_3d_increase)
        setListener(R.id.rl_3d_cut_back)
        setListener(R.id.rl_pk_increase)
        setListener(R.id.rl_pk_cut_back)
        setListener(R.id.rl_xy_increase)
        setListener(R.id.rl_xy_cut_back)
        setListener(R.id.rl_lhc_increase)
        setListener(R.id.rl_lhc_cut_back)
        setListener(R.id.rlOtherIncrease)
        setListener(R.id.rlOtherCutback)
        // Clicking this view builds and submits the RebateSubmit request.
        setListener(R.id.tv_bot_code)

        // The watchers clamp against the mFp* ceilings. Until getData runs, those ceilings are
        // "0".
        setEdittextListener()
    }

    /**
     * Data is loaded only when the fragment is lazily shown, not in initView.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        getData()
    }

    /**
     * For each category, getData reads the user's rebate from the util getter and keeps it as the
     * ceiling if non-empty. It writes that value into the input and into the hint text, then
     * starts the two presenter requests. The ceiling is assigned before setText, so the watcher
     * sees a value equal to the ceiling and does not rewrite it.
     */
    fun getData() {
        // When the user is not logged in, nothing is filled and no request is sent. All ceilings
        // stay "0".
        if (LoginUtil.isLogin()) {
            // The getter is called twice, once for the emptiness check and once for the value; the
            // same pattern repeats for each category below.
            if (!TextUtils.isEmpty(getUserFpssc())) {
                mFpssc = getUserFpssc()
            }
            view.et_ssc_edittext.setText(mFpssc)
            // The hint string is formatted with the ceiling, so the user sees the maximum allowed
            // for this category.
            view.tv_rebate_ssc_hint.setText(getString(R.string.string_rebate_setting_hint, mFpssc))
            if (!TextUtils.isEmpty(getUserFpk3())) {
                mFpk3 = getUserFpk3()
            }
            view.et_ks_edittext.setText(mFpk3)
            view.tv_ks_rebate_hint.setText(getString(R.string.string_rebate_setting_hint, mFpk3))
            if (!TextUtils.isEmpty(getUserFpllx5())) {
                mFp11x5 = getUserFpllx5()
            }
            view.et_11x5_edittext.setText(mFp11x5)
            view.tv_11x5_rebate_hint.setText(getString(R.string.string_rebate_setting_hint, mFp11x5))
            if (!TextUtils.isEmpty(getUserFp3d())) {
                mFpfc3d = getUserFp3d()
            }
            view.et_3d_edittext.setText(mFpfc3d)
            view.tv_3d_rebate_hint.setText(getString(R.string.string_rebate_setting_hint, mFpfc3d))
            if (!TextUtils.isEmpty(getUserPk10())) {
                mFpPk10 = getUserPk10()
            }
            view.et_pk_edittext.setText(mFpPk10)
            view.tv_pk_rebate_hint.setText(getString(R.string.string_rebate_setting_hint, mFpPk10))
            if (!TextUtils.isEmpty(getUserPcdd())) {
                mFpxy28 = getUserPcdd()
            }
            view.et_xy_edittext.setText(mFpxy28)
            view.tv_xy_rebate_hint.setText(getString(R.string.string_rebate_setting_hint, mFpxy28))
            if (!TextUtils.isEmpty(getUserLhc())) {
                mFplhc = getUserLhc()
            }
            view.et_lhc_edittext.setText(mFplhc)
            view.tv_lhc_rebate_hint.setText(getString(R.string.string_rebate_setting_hint, mFplhc))
            if (!TextUtils.isEmpty(getUserFpOther())) {
                mFpOther = getUserFpOther()
            }
            view.otherEdittext.setText(mFpOther)
            view.tv_other_rebate_hint.setText(getString(R.string.string_rebate_setting_hint, mFpOther))
            // 请求获取数据
            presenter.getInfo(mActype)
            // Sent in the same step as getInfo(mActype) above. The inputs are already filled, so
            // they do not wait for either reply.
            presenter.getInfoEID("0")
        }
    }

    /**
     * Dispatches clicks by comparing the clicked view with each registered view. Each category has
     * a plus branch and a minus branch that edit only that category's input. Any value they
     * produce above the ceiling is pulled back by that input's watcher.
     */
    override fun performClick(view: View?) {
        when (view) {
            this.view.tv_rebate_proxy -> {// 代理
                // The agent invite type. Switching tabs only changes mActype and the styling; the
                // inputs and ceilings are left as they are.
                mActype = "1"
                setTitleStyle(false)
            }
            this.view.tv_rebate_vip -> {// 会员
                // The tab style method is called with true here, which highlights the member tab.
                mActype = "0"
                setTitleStyle(true)
            }
            this.view.tv_rebate_odds_table -> {// 计算赔率
                val intent = Intent(activity, RebateActivity::class.java)
                startActivity(intent)
            }
            this.view.tv_bot_code -> {// 生成邀请码
                // Collects the current text of all eight inputs as strings without parsing them.
                // Empty inputs are sent as empty strings.
                val param: RebateSubmit = RebateSubmit()
                param.actype = mActype
                // The domain id comes from the value refreshUIEID stored. It falls back to "-1" if
                // nothing has been stored yet.
                val eid = Preference.spGetString("currentEId", "-1")
                param.eid = eid
                param.vssc = this.view.et_ssc_edittext.text.toString()
                param.v11x5 = this.view.et_11x5_edittext.text.toString()
                param.v3d = this.view.et_3d_edittext.text.toString()
                param.vk3 = this.view.et_ks_edittext.text.toString()
                param.vpcdd = this.view.et_xy_edittext.text.toString()
                param.vlhc = this.view.et_lhc_edittext.text.toString()
                param.vpk10 = this.view.et_pk_edittext.text.toString()
                param.vother = this.view.otherEdittext.text.toString()
                // The loading view shown here is dismissed by isSubmitOk or showError when the
                // presenter answers.
                LoadingView.show()
                presenter.submitDominName(param)
            }

            this.view.rl_ssc_increase -> {// 加
                if (!TextUtils.isEmpty(this.view.et_ssc_edittext.text.toString())) {
                    // FormatUtils.getTextTODouble is given true for an increase. Its result
                    // replaces the text, which fires the watcher. If the result exceeds mFpssc,
                    // the watcher resets it to mFpssc.
                    this.view.et_ssc_edittext.setText(FormatUtils.getTextTODouble(true, this.view.et_ssc_edittext.text.toString().toDouble()))
                }
            }

            this.view.rl_cut_ssc_back -> {// 减
                // An empty field is first set to "0.00" so the parse on the next line has a number
                // to read.
                if (this.view.et_ssc_edittext.text.toString().isEmpty()) {
                    this.view.et_ssc_edittext.setText("0.00")
                }
                // The decrease is applied only while the current value is strictly below the
                // ceiling. For example, with mFpssc "1.8": 1.0 passes the check, but 1.8 does not,
                // and the text stays as it is.
                if (this.view.et_ssc_edittext.text.toString().toDouble() < mFpssc.toDouble()) {
                    // false asks FormatUtils.getTextTODouble for the decrease.
                    this.view.et_ssc_edittext.setText(FormatUtils.getTextTODouble(false, this.view.et_ssc_edittext.text.toString().toDouble()))
                }
            }

            this.view.rl_ks_increase -> {// 加
                // Same plus rule as the ssc row, for the k3 input against mFpk3.
                if (!TextUtils.isEmpty(this.view.et_ks_edittext.text.toString())) {
                    this.view.et_ks_edittext.setText(FormatUtils.getTextTODouble(true, this.view.et_ks_edittext.text.toString().toDouble()))
                }
            }

            // Same minus rule as the ssc row: empty becomes "0.00", and the decrease applies only
            // below mFpk3.
            this.view.rl_ks_cut_back -> {// 减
                if (this.view.et_ks_edittext.text.toString().isEmpty()) {
                    this.view.et_ks_edittext.setText("0.00")
                }
                if (this.view.et_ks_edittext.text.toString().toDouble() < mFpk3.toDouble()) {
                    this.view.et_ks_edittext.setText(FormatUtils.getTextTODouble(false, this.view.et_ks_edittext.text.toString().toDouble()))
                }
            }

            // Plus for the 11x5 input; a value above mFp11x5 is pulled back by its watcher.
            this.view.rl_11x5_increase -> {// 加
                if (!TextUtils.isEmpty(this.view.et_11x5_edittext.text.toString())) {
                    this.view.et_11x5_edittext.setText(FormatUtils.getTextTODouble(true, this.view.et_11x5_edittext.text.toString().toDouble()))
                }
            }

            // Minus for the 11x5 input, applied only while below mFp11x5.
            this.view.rl_11x5_cut_back -> {// 减
                if (this.view.et_11x5_edittext.text.toString().isEmpty()) {
                    this.view.et_11x5_edittext.setText("0.00")
                }
                if (this.view.et_11x5_edittext.text.toString().toDouble() < mFp11x5.toDouble()) {
                    this.view.et_11x5_edittext.setText(FormatUtils.getTextTODouble(false, this.view.et_11x5_edittext.text.toString().toDouble()))
                }
            }

            // Plus for the 3D input, capped through its watcher at mFpfc3d.
            this.view.rl_3d_increase -> {// 加
                if (!TextUtils.isEmpty(this.view.et_3d_edittext.text.toString())) {
                    this.view.et_3d_edittext.setText(FormatUtils.getTextTODouble(true, this.view.et_3d_edittext.text.toString().toDouble()))
                }
            }

            // Minus for the 3D input, applied only while below mFpfc3d.
            this.view.rl_3d_cut_back -> {// 减
                if (this.view.et_3d_edittext.text.toString().isEmpty()) {
                    this.view.et_3d_edittext.setText("0.00")
                }
                if (this.view.et_3d_edittext.text.toString().toDouble() < mFpfc3d.toDouble()) {
                    this.view.et_3d_edittext.setText(FormatUtils.getTextTODouble(false, this.view.et_3d_edittext.text.toString().toDouble()))
                }
            }

            // Plus for the PK10 input, capped through its watcher at mFpPk10.
            this.view.rl_pk_increase -> {// 加
                if (!TextUtils.isEmpty(this.view.et_pk_edittext.text.toString())) {
                    this.view.et_pk_edittext.setText(
                            FormatUtils.getTextTODouble(
                                    true,
                                    this.view.et_pk_edittext.text.toString().toDouble()
                            )
                    )
                }
            }

            // Minus for the PK10 input, applied only while below mFpPk10.
            this.view.rl_pk_cut_back -> {// 减
                if (this.view.et_pk_edittext.text.toString().isEmpty()) {
                    this.view.et_pk_edittext.setText("0.00")
                }
                if (this.view.et_pk_edittext.text.toString().toDouble() < mFpPk10.toDouble()) {
                    this.view.et_pk_edittext.setText(
                            FormatUtils.getTextTODouble(
                                    false,
                                    this.view.et_pk_edittext.text.toString().toDouble()
                            )
                    )
                }
            }

            // Plus for the xy input, whose ceiling mFpxy28 comes from getUserPcdd.
            this.view.rl_xy_increase -> {// 加
                if (!TextUtils.isEmpty(this.view.et_xy_edittext.text.toString())) {
                    this.view.et_xy_edittext.setText(
                            FormatUtils.getTextTODouble(
                                    true,
                                    this.view.et_xy_edittext.text.toString().toDouble()
                            )
                    )
                }
            }

            // Minus for the xy input, applied only while below mFpxy28.
            this.view.rl_xy_cut_back -> {// 减
                if (this.view.et_xy_edittext.text.toString().isEmpty()) {
                    this.view.et_xy_edittext.setText("0.00")
                }
                if (this.view.et_xy_edittext.text.toString().toDouble() < mFpxy28.toDouble()) {
                    this.view.et_xy_edittext.setText(
                            FormatUtils.getTextTODouble(
                                    false,
                                    this.view.et_xy_edittext.text.toString().toDouble()
                            )
                    )
                }
            }

            // Plus for the lhc input, capped through its watcher at mFplhc.
            this.view.rl_lhc_increase -> {// 加
                if (!TextUtils.isEmpty(this.view.et_lhc_edittext.text.toString())) {
                    this.view.et_lhc_edittext.setText(
                            FormatUtils.getTextTODouble(
                                    true,
                                    this.view.et_lhc_edittext.text.toString().toDouble()
                            )
                    )
                }
            }

            // Minus for the lhc input, applied only while below mFplhc.
            this.view.rl_lhc_cut_back -> {// 减
                if (this.view.et_lhc_edittext.text.toString().isEmpty()) {
                    this.view.et_lhc_edittext.setText("0.00")
                }
                if (this.view.et_lhc_edittext.text.toString().toDouble() < mFplhc.toDouble()) {
                    this.view.et_lhc_edittext.setText(
                            FormatUtils.getTextTODouble(
                                    false,
                                    this.view.et_lhc_edittext.text.toString().toDouble()
                            )
                    )
                }
            }

            // Minus for the other-lotteries input, applied only while below mFpOther.
            this.view.rlOtherCutback -> {// 减
                if (this.view.otherEdittext.text.toString().isEmpty()) {
                    this.view.otherEdittext.setText("0.00")
                }
                if (this.view.otherEdittext.text.toString().toDouble() < mFpOther.toDouble()) {
                    this.view.otherEdittext.setText(
                            FormatUtils.getTextTODouble(
                                    false,
                                    this.view.otherEdittext.text.toString().toDouble()
                            )
                    )
                }
            }

            // 加
            this.view.rlOtherIncrease -> {
                // Plus for the other-lotteries input, capped through its watcher at mFpOther.
                if (!TextUtils.isEmpty(this.view.otherEdittext.text.toString())) {
                    this.view.otherEdittext.setText(
                            FormatUtils.getTextTODouble(
                                    true,
                                    this.view.otherEdittext.text.toString().toDouble()
                            )
                    )
                }
            }
        }
    }

    /**
     * The view counts as active until the hosting activity starts finishing.
     */
    override fun isActive(): Boolean {
        return !mActivity.isFinishing
    }

    /**
     * Closes the loading view, then fills the selection list. A null or empty reply leaves
     * mDialogDatas unchanged.
     */
    override fun refreshUI(data: List<DomaninManageBean>?) {
        LoadingView.dismiss()
        if (data != null && data.isNotEmpty()) {
            // The placeholder goes in at index 0, ahead of the server entries. onItemClick
            // positions therefore count it as the first row.
            mDialogDatas.add(
                    0,
                    DomaninManageBean(
                            "", "", "使用默认", "0", "", "", "", "", "", "",
                            "", "", "", "", "", "", ""
                    )
            )
            mDialogDatas.addAll(data)
        }
    }

    /**
     * Scans the reply for entries whose status is "4" and stores each one's id under "currentEId".
     * If several match, the last one wins. If none match, the stored value is left as it was.
     */
    override fun refreshUIEID(data: List<DomaninManageBean>?) {
        // 遍历查找data中status为4
        if (data != null && data.isNotEmpty()) {
            data.forEach {
                val status = it.status
                if (!status.isNullOrEmpty() && status == "4") {
                    // 存储
                    Preference.spSetString("currentEId", it.id)
                }
            }
        }
    }

    override fun isSubmitOk() {
        LoadingView.dismiss()
        val string = getString(R.string.string_create_code)
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
        // The event is posted as sticky, so a subscriber that registers later still receives the
        // latest RefreshCodeManage.
        EventBus.getDefault().postSticky(RefreshCodeManage())
    }

    /**
     * Always dismisses the loading view that the submit click opened before showing the message.
     */
    override fun showError(message: String?) {
        LoadingView.dismiss()
        Toast.makeText(activity, message!!, Toast.LENGTH_SHORT).show()
    }

    /**
     * The new presenter is not kept here; the presenter field is assigned only in setPresenter.
     */
    override fun initPresenter() {
        RebateSettingPresenter(this)
    }

    /**
     * Kotlin's checkNotNull throws IllegalStateException on null, so the fragment never holds a
     * null presenter through this path.
     */
    override fun setPresenter(p: RebateSettingContract.Presenter?) {
        presenter = checkNotNull(p)
    }

    /**
     * 设置标题样式 true:显示vip
     */
    private fun setTitleStyle(isProxy: Boolean) {
        // With true, the member tab gets white text and the selected right shape, and the proxy
        // tab gets grey text and the white left shape. With false, the styling is the reverse. The
        // else-if condition is simply the opposite of this one.
        if (isProxy) {// 选中会员
            view.tv_rebate_vip.setTextColor(resources.getColor(R.color.color_ffffff))
            view.tv_rebate_vip.setDefaultSelectorBgColor(
                    resources.getDrawable(R.drawable.shape_rebate_right)
            )
            view.tv_rebate_proxy.setTextColor(resources.getColor(R.color.color_909090))
            view.tv_rebate_proxy.setBackgroundDrawable(
                    resources.getDrawable(
                            R.drawable.shape_rebate_white_left
                    )
            )
        } else if (!isProxy) {// 选中代理
            view.tv_rebate_proxy.setTextColor(resources.getColor(R.color.color_ffffff))
            view.tv_rebate_proxy.setDefaultSelectorBgColor(
                    resources.getDrawable(R.drawable.shape_rebate_left)
            )
            view.tv_rebate_vip.setTextColor(resources.getColor(R.color.color_909090))
            view.tv_rebate_vip.setBackgroundDrawable(
                    resources.getDrawable(
                            R.drawable.shape_rebate_white_right
                    )
            )
        }
    }

    /**
     * Takes the id of the clicked entry as an Int, then closes the dialog. The call is skipped
     * when mDialog is null.
     */
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        mEid = mDialogDatas[position].id.toInt()
        mDialog?.dismissDialog()
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }

    /**
     * Attaches the same watcher logic to all eight inputs, each bound to its own ceiling field.
     * The logic keeps the text parseable where it can and never lets it exceed that ceiling.
     */
    private fun setEdittextListener() {
        // The sequence below is ordered so that each parse happens only after the text has passed
        // the checks before it.
        view.et_ssc_edittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // A lone "." is replaced with "0.00". setText runs this watcher again on the new
                // text before control returns here.
                if (charSequence.toString() == ".") {
                    view.et_ssc_edittext.setText("0.00")
                }
                // Cleared text is left as it is; afterTextChanged shows the "0.00" hint instead.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                // Clamps to the ceiling. For example, with mFpssc "1.8", typing "2" gives 2.0 >
                // 1.8, so the text becomes "1.8". The watcher runs again, and 1.8 is not greater
                // than 1.8, so there is no loop.
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFpssc.toDouble()
                ) {//如果输入的大于返点之前，即赋值为返点差
                    view.et_ssc_edittext.setText(mFpssc)
                }
            }

            // When the field is cleared, the hint shows "0.00".
            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.et_ssc_edittext.setHint("0.00")
                }
            }
        })

        // 快三
        view.et_ks_edittext.addTextChangedListener(object : TextWatcher {
            // The k3 watcher follows the same steps as the ssc watcher above, capped at mFpk3.
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString() == ".") {
                    view.et_ks_edittext.setText("0.00")
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFpk3.toDouble()
                ) {
                    //如果输入的大于返点之前，即赋值为返点差
                    view.et_ks_edittext.setText(mFpk3)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.et_ks_edittext.setHint("0.00")
                }
            }
        })

        // 11选5
        view.et_11x5_edittext.addTextChangedListener(object : TextWatcher {
            // The 11x5 watcher follows the same steps, capped at mFp11x5.
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString() == ".") {
                    view.et_11x5_edittext.setText("0.00")
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFp11x5.toDouble()
                ) {
                    //如果输入的大于返点之前，即赋值为返点差
                    view.et_11x5_edittext.setText(mFp11x5)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.et_11x5_edittext.setHint("0.00")
                }
            }
        })

        // 福彩3D
        view.et_3d_edittext.addTextChangedListener(object : TextWatcher {
            // The 3D watcher follows the same steps, capped at mFpfc3d.
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString() == ".") {
                    view.et_3d_edittext.setText("0.00")
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFpfc3d.toDouble()
                ) {
                    //如果输入的大于返点之前，即赋值为返点差
                    view.et_3d_edittext.setText(mFpfc3d)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.et_3d_edittext.setHint("0.00")
                }
            }
        })

        // 北京PK10
        view.et_pk_edittext.addTextChangedListener(object : TextWatcher {
            // The PK10 watcher follows the same steps, capped at mFpPk10.
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString() == ".") {
                    view.et_pk_edittext.setText("0.00")
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFpPk10.toDouble()
                ) {
                    //如果输入的大于返点之前，即赋值为返点差
                    view.et_pk_edittext.setText(mFpPk10)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.et_pk_edittext.setHint("0.00")
                }
            }
        })

        // 加拿大28
        view.et_xy_edittext.addTextChangedListener(object : TextWatcher {
            // The xy watcher follows the same steps, capped at mFpxy28.
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString() == ".") {
                    view.et_xy_edittext.setText("0.00")
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFpxy28.toDouble()
                ) {
                    //如果输入的大于返点之前，即赋值为返点差
                    view.et_xy_edittext.setText(mFpxy28)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.et_xy_edittext.setHint("0.00")
                }
            }
        })

        // 六合彩
        view.et_lhc_edittext.addTextChangedListener(object : TextWatcher {
            // The lhc watcher follows the same steps, capped at mFplhc.
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString() == ".") {
                    view.et_lhc_edittext.setText("0.00")
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFplhc.toDouble()
                ) {
                    //如果输入的大于返点之前，即赋值为返点差
                    view.et_lhc_edittext.setText(mFplhc)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.et_lhc_edittext.setHint("0.00")
                }
            }
        })

        // 其他彩种
        view.otherEdittext.addTextChangedListener(object : TextWatcher {
            // The other-lotteries watcher follows the same steps, capped at mFpOther.
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString() == ".") {
                    view.otherEdittext.setText("0.00")
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return
                }
                if (!FormatUtils.isStartWithNumber(charSequence.toString())) {
                    return
                }
                if (!TextUtils.isEmpty(charSequence.toString())
                        && charSequence.toString().toDouble() > mFpOther.toDouble()
                ) {
                    //如果输入的大于返点之前，即赋值为返点差
                    view.otherEdittext.setText(mFpOther)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    view.otherEdittext.setHint("0.00")
                }
            }
        })

    }
}
