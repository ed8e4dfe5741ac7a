/*
 * Shows a paged list of CodeManageBean rows that the presenter's getInfo fetches for a type code
 * (mActype) and a page number (mPageId). Lazy load, pull-to-refresh, load-more, tab clicks and a
 * sticky RefreshCodeManage event each set those two fields before asking for data. The presenter
 * answers through refreshUI or showError, which close the loading dialog and the refresh states,
 * show an empty or error footer for page 0, and append rows to mDatas. The fragment registers with
 * EventBus in initView and unregisters in onDestroy.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.activity.RebateActivity
import co.galrilor.android.plugin.proxycenter.adpter.CodeManageAdapter
import co.galrilor.android.plugin.proxycenter.model.CodeManageBean
import co.galrilor.android.plugin.proxycenter.model.event.RefreshCodeManage
import co.galrilor.android.plugin.proxycenter.presenter.CodeManagePresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.CodeManageContract
import co.galrilor.android.plugin.proxycenter.util.getAgentMode
import co.galrilor.android.plugin.userdetail.conf.setDefaultSelectorBgColor
import co.galrilor.android.plugin.userdetail.conf.setTvDefaultColor
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.PullListener
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_cede_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CodeManageFragment : BaseMvpFragment<CodeManageContract.Presenter>(), View.OnClickListener, CodeManageContract.View {
    private var mAdapter: CodeManageAdapter? = null
    private var mPageId = 0//当前页面
    private var mActype = "1"//默认为代理
    private var mDatas = ArrayList<CodeManageBean>()
    /**
     * Stays empty unless the user is logged in and getAgentMode returns a non-empty value; "1"
     * hides the tab switcher and fixes mActype at "2".
     */
    private var mAgentMode = ""

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_cede_manage
    }

    override fun initView() {
        // EventBus throws if a subscriber registers twice, so a repeated initView is guarded.
        // Because the subscription is sticky, registering delivers the last posted
        // RefreshCodeManage at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (LoginUtil.isLogin() && !TextUtils.isEmpty(getAgentMode())) {
            mAgentMode = getAgentMode()!!
        }

        // For example, with agent mode "1" the tabs are hidden and every request sends type "2".
        // Any other value, including the empty default, shows the tabs and starts on type "1".
        if (mAgentMode == "1") {
            manage_tab.visibility = View.GONE
            this.mActype = "2"
        } else {
            manage_tab.visibility = View.VISIBLE
            this.mActype = "1"
        }

        setTitleStyle(false)

        manage_odds_table.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
        // Refresh restarts at page 0 and clears the rows. Load-more asks for the next page, and
        // showError steps the counter back if that page fails.
        manage_recycler.setOnRefreshListener(object : RefreshListenerAdapter(), PullListener {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                mPageId = 0
                mDatas.clear()
                presenter!!.getInfo(mActype, mPageId.toString())
            }

            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                // After pages 0 and 1 have loaded, this sends "2". Unlike refresh, no loading
                // dialog is shown here.
                mPageId++
                presenter!!.getInfo(mActype, mPageId.toString())
            }
        })

        manage_odds_table.setTvDefaultColor()
    }

    override fun initEvents() {
        setListener(R.id.tv_manage_proxy)
        setListener(R.id.tv_manage_vip)
        setListener(R.id.manage_odds_table)
    }

    override fun initPresenter() {
        // The new presenter is not kept here; the presenter field is assigned only in
        // setPresenter.
        CodeManagePresenter(this)
    }

    override fun setPresenter(p: CodeManageContract.Presenter?) {
        // checkNotNull throws IllegalStateException when given null.
        this.presenter = checkNotNull(p)
    }

    override fun showError(message: String?) {
        LoadingView.dismiss()
        manage_recycler.finishRefreshing()
        manage_recycler.finishLoadMore()
        // The error footer appears only for page 0. A failed later page shows the toast and steps
        // back.
        if (mPageId == 0) {
            code_loadmore.visibility = View.VISIBLE
            footer_ll_empty.visibility = View.GONE
            footer_ll_error.visibility = View.VISIBLE
            manage_recycler.isEnableLoadMore = false
            manage_recycler.isEnableRefresh = false

            footer_ll_error.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getData()
                }
            })
        } else {
            // The failed page is asked for again by the next load-more.
            mPageId--
        }

        // A null message throws here, after the footer and page counter have already been updated.
        Toast.makeText(activity, message!!, Toast.LENGTH_SHORT).show()
    }

    override fun refreshUI(data: List<CodeManageBean>?) {
        LoadingView.dismiss()
        manage_recycler.finishRefreshing()
        manage_recycler.finishLoadMore()

        // An empty first page shows the empty footer and turns off both pull gestures, so the only
        // way to reload is tapping the footer. Any non-empty page, or an empty later page, hides
        // the footer and turns the gestures back on.
        if (mPageId == 0 && (data == null || data.isNullOrEmpty())) {
            footer_ll_error.visibility = View.GONE
            code_loadmore.visibility = View.VISIBLE
            footer_ll_empty.visibility = View.VISIBLE
            manage_recycler.isEnableLoadMore = false
            manage_recycler.isEnableRefresh = false

            footer_ll_empty.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getData()
                }
            })
        } else {
            code_loadmore.visibility = View.GONE
            manage_recycler.isEnableLoadMore = true
            manage_recycler.isEnableRefresh = true
        }

        // Results are appended, so every page-0 request must clear mDatas first.
        // Page 0 replaces the rows here too, so two page-0 answers (a replayed sticky refresh
        // and the first lazy load) do not show the rows twice.
        if (mPageId == 0) mDatas.clear()
        if (data != null && !data.isNullOrEmpty()) {
            this.mDatas.addAll(data)
        }
        // The first answer builds the adapter on mDatas. Later answers change that same list and
        // only call notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = CodeManageAdapter(activity!!, mDatas)
            manage_listview.adapter = this.mAdapter
            manage_listview.layoutManager = LinearLayoutManager(activity)
        } else {
            this.mAdapter!!.notifyDataSetChanged()
        }

    }

    override fun LoginOK() {

    }

    override fun lazyLoad() {
        super.lazyLoad()
        getData()
    }

    /**
     * Keeps the current mPageId. The footer listeners call this only while mPageId is 0, so they
     * reload the first page.
     */
    fun getData() {
        LoadingView.show()
        mDatas.clear()
        presenter!!.getInfo(mActype, mPageId.toString())
    }

    /**
     * The proxy tab requests type "1" and the vip tab requests type "0", each from page 0. The
     * odds label opens RebateActivity instead of fetching data.
     */
    override fun performClick(view: View?) {
        if (view == tv_manage_proxy) {
            setTitleStyle(false)
            LoadingView.show()
            mActype = "1"
            mPageId = 0
            mDatas.clear()
            presenter!!.getInfo(mActype, mPageId.toString())
        } else if (view == tv_manage_vip) {
            setTitleStyle(true)
            LoadingView.show()
            mActype = "0"
            mPageId = 0
            mDatas.clear()
            presenter!!.getInfo(mActype, mPageId.toString())
        } else if (view == manage_odds_table) {
            LoadingView.cancel()
            val intent = Intent(activity, RebateActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Passing true highlights the vip tab (white text, right-hand shape) and greys the proxy tab.
     * Passing false does the reverse, which is the state initView and the refresh event use.
     */
    private fun setTitleStyle(isProxy: Boolean) {
        if (isProxy) {
            tv_manage_vip.setTextColor(resources.getColor(R.color.color_ffffff))
            tv_manage_vip.setDefaultSelectorBgColor(resources.getDrawable(R.drawable.shape_rebate_right))
            tv_manage_proxy.setTextColor(resources.getColor(R.color.color_909090))
            tv_manage_proxy.setBackgroundDrawable(resources
                .getDrawable(R.drawable.shape_rebate_white_left))
        } else if (!isProxy) {
            tv_manage_proxy.setTextColor(resources.getColor(R.color.color_ffffff))
            tv_manage_proxy.setDefaultSelectorBgColor(resources.getDrawable(R.drawable.shape_rebate_left))
            tv_manage_vip.setTextColor(resources.getColor(R.color.color_909090))
            tv_manage_vip.setBackgroundDrawable(resources
                .getDrawable(R.drawable.shape_rebate_white_right))
        }
    }

    /**
     * Throws if the fragment is no longer attached, because activity is null then.
     */
    override fun isActive() = !activity!!.isFinishing

    /**
     * Resets the tab styling and the page counter, then fetches again. In agent mode "1" the type
     * stays at "2"; otherwise it returns to "1", even if the vip tab was selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveSoundRecongnizedmsg(event: RefreshCodeManage) {
        setTitleStyle(false)
        if (this.mAgentMode != "1") {
            this.mActype = "1"
        }
        this.mPageId = 0
        this.mDatas.clear()
        presenter!!.getInfo(mActype, mPageId.toString())
    }

    override fun onResume() {
        super.onResume()
        // LoadingView is bound to this activity again on every resume, before any later show or
        // dismiss call.
        LoadingView.init(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView, so a destroyed fragment no longer gets refresh
        // events.
        EventBus.getDefault().unregister(this)
    }
}
