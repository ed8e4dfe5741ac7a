/*
 * Screen for adding a domain. It loads the selectable IP entries through the presenter, lets the
 * user pick one from a bottom dialog, checks the typed fields against a captcha image, then
 * submits them. Loading starts in setPresenter, which shows the loading view, asks the presenter
 * for the IP list and draws the first captcha. The presenter answers through refreshUI,
 * commitResult or showError, and each of them dismisses the loading view first. A successful
 * submit closes the screen and posts a RefreshDomain event on the default EventBus.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.AddDomainDialogAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.AddDomainBean
import co.galrilor.android.plugin.proxycenter.model.event.RefreshDomain
import co.galrilor.android.plugin.proxycenter.model.params.CommitAddDomain
import co.galrilor.android.plugin.proxycenter.presenter.AddDomainPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.AddDomainContract
import co.galrilor.android.plugin.proxycenter.view.AuthCodeView
import co.galrilor.android.plugin.userdetail.conf.setDefLoginBtnSelector
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import org.greenrobot.eventbus.EventBus

/**
 *@Description: 代理中心添加域名
 **/
class AddDomainActivity : BaseMvpActivity<AddDomainContract.Presenter>(), View.OnClickListener,
    AddDomainContract.View {

    /**
     * Called by the presenter once the domain is accepted; it shows a toast, closes the screen,
     * then posts RefreshDomain.
     */
    override fun commitResult() {
        LoadingView.dismiss()
        Toast.makeText(this, getString(R.string.string_add_domain_ok), Toast.LENGTH_SHORT).show()
        finish()
        EventBus.getDefault().post(RefreshDomain())
    }

    /**
     * Appends the loaded entries to mIPDatas, the list the IP dialog is built on; entries are
     * added, not replaced, so a second load keeps the earlier ones.
     */
    override fun refreshUI(data: List<AddDomainBean>?) {
        LoadingView.dismiss()
        if (!data!!.isEmpty()) {
            mIPDatas.addAll(data)
        }

    }

    /**
     * Only a non-empty message is shown; an empty one just closes the loading view.
     */
    override fun showError(message: String?) {
        LoadingView.dismiss()
        if (message!!.isNotEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Only constructs the presenter with this view; mPresenter is assigned in setPresenter, not
     * here.
     */
    override fun initPresenter() {
        AddDomainPresenter(this)
    }

    override fun setPresenter(present: AddDomainContract.Presenter?) {
        // checkNotNull throws for a null presenter, so the load below never runs without one.
        mPresenter = checkNotNull(present)
        LoadingView.show()
        mPresenter.getInfo()
        // The first captcha is drawn here; each tap on the image draws a new one and replaces
        // realCode.
        findViewById<ImageView>(R.id.iv_vertical).setImageBitmap(AuthCodeView.getInstance().createBitmap())
        // Stored in lowercase. commitParamsPost compares the trimmed input with it in lowercase.
        realCode = AuthCodeView.getInstance().code.toLowerCase()
    }

    /**
     * IP entries from the presenter; the dialog adapter reads this list, and the id of a picked
     * entry goes into mId.
     */
    private val mIPDatas = arrayListOf<AddDomainBean>()

    /**
     * One BottomDialog reused for every opening; onDestroy dismisses it and clears it.
     */
    private var mDialog: BottomDialog? = null
    /**
     * Id of the chosen IP entry, sent as the ip parameter; empty until an entry is picked.
     */
    private var mId = ""
    /**
     * Sent as the ptype parameter.
     */
    private var mType = ""
    /**
     * Reused request object; each valid submit overwrites its four fields before handing it to the
     * presenter.
     */
    private val mCommitParams = CommitAddDomain()
    /**
     * Text of the captcha currently shown; null until setPresenter draws the first one.
     */
    private var realCode: String? = null

    override fun initView(view: View?) {
        LoadingView.init(this)
        val tvOk = findViewById<TextView>(R.id.tv_ok)
        tvOk.setDefLoginBtnSelector()

    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_domain
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.add_domain_title).setOnLeftImageClick(View.OnClickListener {
            finish()
        })
        findViewById<RelativeLayout>(R.id.ip_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_vertical).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
    }

    /**
     * Views are matched by looking them up again; a tap that matches none of the three branches
     * does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<RelativeLayout>(R.id.ip_layout) -> {
                setIPDialog()
            }
            findViewById<ImageView>(R.id.iv_vertical) -> {
                findViewById<ImageView>(R.id.iv_vertical).setImageBitmap(AuthCodeView.getInstance().createBitmap())
                realCode = AuthCodeView.getInstance().code.toLowerCase()
            }
            findViewById<TextView>(R.id.tv_ok) -> {
                commitParamsPost()
            }

        }
    }

    /**
     * 设置弹窗选项
     */
    private fun setInviteCode() {
        // Fills the shared dialog with the domain-name layout and labels its two rows; both rows
        // send their clicks to onClick.
        if (mDialog == null) {
            mDialog = BottomDialog()
        }
        mDialog?.initBottomDialog(
            this,
            R.layout.dialog_domain_name,
            R.style.bottomviewtheme_defalut,
            true
        )

        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_my_domain)?.setOnClickListener(this)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_my_domain)?.text =
            getString(R.string.string_no_write_domain_code)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next_level)?.setOnClickListener(this)
        mDialog?.viewLayout?.findViewById<TextView>(R.id.tv_next_level)?.text =
            getString(R.string.string_write_domain_code)
    }

    private fun setIPDialog() {
        if (mDialog == null) {
            mDialog = BottomDialog()
        }
        // initBottomDialog runs on every opening with the list layout, so the same dialog object
        // is refilled each time.
        mDialog?.initBottomDialog(
            this,
            R.layout.dialog_add_domain_list,
            R.style.bottomviewtheme_defalut,
            true
        )
        val mRecyclerView = mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.add_recycler)
        // A new adapter over mIPDatas is built for each opening, so entries loaded since the last
        // opening appear.
        val adapter = AddDomainDialogAdapter(mContext, mIPDatas)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                mDialog?.dismissDialog()

                // The ip of the chosen row is only displayed; the value submitted is its id, kept
                // in mId.
                findViewById<TextView>(R.id.tv_ip_address).text = adapter.data[position].ip
                mId = adapter.data[position].id
            }
        })

    }

    /**
     * Checks run in order, and the first failure shows its toast and stops: domain, IP, remark,
     * captcha present, captcha match, then domain shape.
     */
    private fun commitParamsPost() {
        val mAddress = findViewById<EditText>(R.id.et_address).text.toString().trim()
        val ipAddress = findViewById<TextView>(R.id.tv_ip_address).text.toString().trim()
        val remarks = findViewById<EditText>(R.id.tv_write_remarks).text.toString().trim()
        val verticalCode = findViewById<EditText>(R.id.et_vertical_code).text.toString().trim()

        when {
            mAddress.isEmpty() -> {
                Toast.makeText(this, getString(R.string.string_please_in_domain), Toast.LENGTH_SHORT)
                    .show()
            }
            ipAddress.isEmpty() -> {
                Toast.makeText(this, getString(R.string.string_please_in_ip), Toast.LENGTH_SHORT).show()
            }
            remarks.isEmpty() -> {
                Toast.makeText(this, getString(R.string.string_please_in_remark), Toast.LENGTH_SHORT)
                    .show()
            }
            verticalCode.isEmpty() -> {
                Toast.makeText(
                    this,
                    getString(R.string.string_please_in_verification),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Case-insensitive comparison against realCode.
            verticalCode.toLowerCase() != realCode.toString() -> {
                Toast.makeText(
                    this,
                    getString(R.string.string_please_in_verification_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The domain must contain a dot that is neither first nor last. Example: "example.com"
            // passes, while "example", ".com" and "example." fall to the else toast. This is the
            // only branch that submits.
            mAddress.contains(".") && (!mAddress.startsWith(".") && !mAddress.endsWith(".")) -> {
                mCommitParams.enom = mAddress
                mCommitParams.ptype = mType
                mCommitParams.ip = mId
                mCommitParams.remark = remarks
                // The loading view stays up until the presenter calls commitResult or showError.
                LoadingView.show()
                mPresenter.commitAddDomainName(mCommitParams)

            }
            else -> {
                Toast.makeText(
                    this,
                    getString(R.string.string_please_in_enom_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    /**
     * Reports the view as usable until the activity starts finishing.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }
    /**
     * Cancels the loading view, then dismisses and clears the shared dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
        mDialog?.dismissDialog()
        mDialog = null
    }
}
