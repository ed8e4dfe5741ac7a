/*
 * Shows a list of domains in two tabs, picked by a type string ("0" or "1") that is sent to the
 * presenter's getInfo, and draws the results through an adapter built once over the shared mDatas
 * list. Tab switches, pull-to-refresh, a successful code commit and the RefreshDomain event all
 * clear mDatas before asking for data again, because refreshUI appends to the list. Setting a
 * domain's code runs in three steps: the adapter callback stores the domain id and asks for code
 * info, refreshCodeDatas opens a picker dialog, and the chosen id is committed with the stored
 * domain id. Event bus registration happens in initView and is undone in onDestroy.
 */
package co.galrilor.android.plugin.proxycenter.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.activity.AddDomainActivity
import co.galrilor.android.plugin.proxycenter.adpter.DomainManageAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.dialog.SettingDomainDialog
import co.galrilor.android.plugin.proxycenter.model.CodeManageBean
import co.galrilor.android.plugin.proxycenter.model.DomaninManageBean
import co.galrilor.android.plugin.proxycenter.model.event.RefreshDomain
import co.galrilor.android.plugin.proxycenter.presenter.DomainManagePresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.DomainManageContract
import co.galrilor.android.plugin.userdetail.conf.getDefColInt
import co.galrilor.android.plugin.userdetail.conf.setDefaultSelectorStrokeColor
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_domain_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DomainManageFragment : BaseMvpFragment<DomainManageContract.Presenter>(), View.OnClickListener, DomainManageContract.View {

    /**
     * Built on the first refreshUI and reused after that; later loads only call
     * notifyDataSetChanged, since the adapter holds mDatas itself.
     */
    private var mAdapter: DomainManageAdapter? = null

    private var mDialog: BottomDialog? = null

    /**
     * The type sent to getInfo: "0" for the my_name tab and "1" for the next_name tab.
     */
    private var mActype = "0"

    /**
     * Shared with the adapter, so it must be changed in place and never reassigned.
     */
    private val mDatas = ArrayList<DomaninManageBean>()
    /**
     * Holds the domain id between getCodeInfo and conmitCode, because the dialog callback only
     * gives back the chosen code id.
     */
    private var mDomainId = ""

    override fun refreshUI(data: List<DomaninManageBean>?) {
        // Stops both refresh indicators and the loading view first, so they close on an empty
        // result too.
        domain_recyclerview.finishLoadMore()
        domain_recyclerview.finishRefreshing()
        LoadingView.dismiss()
        // With data the empty footer is hidden; with none it is shown and pull-to-refresh is
        // turned off, which leaves the footer click as the only way to retry.
        if (data != null && data.isNotEmpty()) {
            domain_loadmore.visibility = View.GONE
            domain_recyclerview.setEnableRefresh(true)
        } else {
            footer_ll_error.visibility = View.GONE
            domain_loadmore.visibility = View.VISIBLE
            domain_recyclerview.setEnableRefresh(false)
            footer_ll_empty.setOnClickListener {
                getData()
            }
        }
        // Appends rather than replaces, so stale rows stay unless the caller cleared mDatas first.
        if (data != null && data.isNotEmpty()) {
            mDatas.addAll(data)
        }
        if (mAdapter == null) {
            mAdapter = DomainManageAdapter(mActivity, mDatas)
            domian_listview.adapter = mAdapter
            domian_listview.layoutManager = LinearLayoutManager(activity)
            // Registered only once, together with the adapter's creation.
            mAdapter!!.setOnSetNewDomainCodeListener(object : DomainManageAdapter.OnSetNewDomainCodeListener {
                override fun setNewCodeNetWork(id: String) {
                    LoadingView.show()
                    mDomainId = id
                    // The code list comes back through refreshCodeDatas.
                    presenter.getCodeInfo("2","0")
                }
            })
        } else {
            mAdapter!!.notifyDataSetChanged()
        }

        // Remember the id of the domain whose status is "4"
        if (data != null && data.isNotEmpty()) {
            // Each match overwrites the preference, so when several rows have status "4" the last
            // one in list order is kept.
            for (bean in data) {
                if (!bean.status.isNullOrEmpty() && bean.status == "4") {
                    Preference.spSetString("currentEId", bean.id)
                }
            }
        }
    }


    override fun showError(message: String?) {
        LoadingView.dismiss()
        // A null message only dismisses the loading view and shows no toast.
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun initPresenter() {

        DomainManagePresenter(this)
    }

    override fun setPresenter(p: DomainManageContract.Presenter?) {
        // checkNotNull throws IllegalStateException when p is null.
        presenter = checkNotNull(p)
    }

    override fun getLayoutResouceId(): Int {
       return R.layout.fragment_domain_manage
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setTitleStyle(true)
        // Only pull-to-refresh is used; it clears the list and reloads the current tab.
        domain_recyclerview.setEnableLoadMore(false)
        domain_recyclerview.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                LoadingView.show()
                mDatas.clear()
                presenter.getInfo(mActype)
            }
        })
    }

    override fun initEvents() {
        add_new_domian.setOnClickListener(this)
        my_name.setOnClickListener(this)
        next_name.setOnClickListener(this)

    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The first load waits for lazyLoad rather than initView.
        getData()
    }

    fun getData() {
        LoadingView.show()
        presenter.getInfo(mActype)
    }

    private fun setTitleStyle(isProxy: Boolean) {
        // true highlights my_name and dims next_name; false does the reverse.
        if (isProxy) {
            my_name.setTextColor(resources.getColor(R.color.color_ffffff))
            my_name.setDefaultSelectorStrokeColor(resources.getDrawable(R.drawable.shape_rebate_left), getDefColInt())
            next_name.setTextColor(resources.getColor(R.color.color_909090))
            next_name.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rebate_white_right))
        } else {
            next_name.setTextColor(resources.getColor(R.color.color_ffffff))
            next_name.setDefaultSelectorStrokeColor(resources.getDrawable(R.drawable.shape_rebate_right), getDefColInt())
            my_name.setTextColor(resources.getColor(R.color.color_909090))
            my_name.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_rebate_white_left))
        }
    }

    override fun refreshCodeDatas(data: List<CodeManageBean>?) {
        LoadingView.dismiss()
        // On a null or empty list only the loading view closes and no dialog appears.
        if(data !=null && data.isNotEmpty()){
            var settingDomainDialog =  SettingDomainDialog(activity, R.style.LoadingDialog,data)
            settingDomainDialog.setDialogItemClickListener { id ->
                LoadingView.show()
                // Pairs the stored mDomainId with the picked code id; success arrives in
                // comitCodeResiltOK.
                presenter.conmitCode(mDomainId,id)
            }
            settingDomainDialog.show()
        }
    }

    override fun comitCodeResiltOK() {
        LoadingView.dismiss()
        mDatas.clear()
        // Reloads the current tab so the new code shows.
        presenter.getInfo(mActype)
    }


    override fun performClick(view: View?) {

    }

    override fun onClick(view: View?) {
        // Matches by the identity of the clicked view against the layout's synthetic references.
        when (view) {
            next_name -> {
                setTitleStyle(false)
                mActype = "1"
                LoadingView.show()
                mDatas.clear()
                presenter.getInfo(mActype)
            }
            my_name -> {
                setTitleStyle(true)
                mActype = "0"
                LoadingView.show()
                mDatas.clear()
                presenter.getInfo(mActype)
            }
            add_new_domian ->{
                var intent = Intent(activity, AddDomainActivity::class.java)
                startActivity(intent)
            }
        }
    }
    /**
     * Sticky, so an event posted before registration is still delivered on the main thread; it
     * always goes back to the "0" tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(refresh: RefreshDomain) {
            setTitleStyle(true)
            mActype = "0"
            LoadingView.show()
            mDatas.clear()
            presenter.getInfo(mActype)
    }

    override fun isActive(): Boolean = !activity!!.isFinishing

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }
}
