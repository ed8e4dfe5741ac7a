/*
 * Shows a rebate and odds table for one category, picked from a bottom dialog in the title bar,
 * and reloads it whenever the pick changes. Attaching the presenter requests data for the current
 * tag. refreshUI then rebuilds the table rows and hands them to a scrollable panel. The tag, the
 * dialog labels and the row list are shared between the dialog's click handler and the rendering
 * code. The labels in initEvent must stay in the same order as the positions in getCpTag.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.DialogBettingDateAdapter
import co.galrilor.android.plugin.proxycenter.adpter.RebateOddesAdapter
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog
import co.galrilor.android.plugin.proxycenter.model.RebateBean
import co.galrilor.android.plugin.proxycenter.presenter.RebateOddesPresenter
import co.galrilor.android.plugin.proxycenter.presenter.contract.RebateOddesContract
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.kelin.scrollablepanel.library.ScrollablePanel

class RebateActivity : BaseMvpActivity<RebateOddesContract.Presenter>(), RebateOddesContract.View {

    private var topTitles:MutableList<String>? = null
    private var mAdapter: RebateOddesAdapter? = null
    internal var mDateAdapter: DialogBettingDateAdapter? = null
    /**
     * The current category tag sent to the presenter. It starts as "ssc", which matches position 0
     * of the dialog and the initial title text set in initData.
     */
    internal var mTag = "ssc"
    internal var mDialog: BottomDialog? = null
    /**
     * Table rows: after rendering, index 0 is the header row and each later row is one bean's play
     * name followed by its odds cells.
     */
    private val datas = ArrayList<List<String?>>()
    private val mDialogDatas = ArrayList<String>()

    /**
     * Clears the old rows first, because setUIDatas only appends to datas and would otherwise
     * stack tables from earlier loads.
     */
    override fun refreshUI(data: List<RebateBean>?) {
        datas.clear()
        setUIDatas(data)
    }

    override fun showError(message: String?) {
        LoadingView.dismiss()
        // Always hides the loading view, but shows a toast only when there is a non-empty message.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun setPresenter(p: RebateOddesContract.Presenter?) {
        mPresenter = checkNotNull(p)
        // Setting the presenter starts a load for mTag at once, so the first table shown is for
        // "ssc" unless mTag was changed earlier.
        mPresenter.getInfo(mTag)
    }

    override fun initView(view: View?) {
        LoadingView.init(this)
        LoadingView.show()
        findViewById<TitleBar>(R.id.rebate_titlebar).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        findViewById<TitleBar>(R.id.rebate_titlebar).setRightText(getString(R.string.string_rebate_ssc),0, R.drawable.ic_pull_down)
    }

    override fun initPresenter() {
        RebateOddesPresenter(this)
    }

    override fun bindLayout(): Int = R.layout.activity_rebate

    override fun initEvent() {
        val dialogData = mDialogDatas
        dialogData.add(getString(R.string.string_rebate_ssc))
        dialogData.add(getString(R.string.string_rebate_pk10))
        dialogData.add(getString(R.string.string_rebate_k3))
        dialogData.add(getString(R.string.string_rebate_11x5))
        dialogData.add(getString(R.string.string_rebate_pcdd))
        dialogData.add(getString(R.string.string_rebate_3d))
        dialogData.add(getString(R.string.string_rebate_lhc))
        dialogData.add(getString(R.string.string_rebate_qxc))
        dialogData.add(getString(R.string.string_rebate_pkniuniu))
        dialogData.add(getString(R.string.string_rebate_xync))
        dialogData.add(getString(R.string.string_rebate_xypk))
        dialogData.add(getString(R.string.string_rebate_tizi))
        mDateAdapter = DialogBettingDateAdapter(mContext, dialogData)

        findViewById<TitleBar>(R.id.rebate_titlebar).setOnRightTextClick(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // The dialog object is created once and reused, but it is re-initialised and its
                // list adapter and click listener are attached again on every click.
                if (mDialog == null){
                    mDialog = BottomDialog()
                }
                mDialog?.initBottomDialog(this@RebateActivity, R.layout.dialog_betting, R.style.bottomviewtheme_defalut, true)
                mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.adapter = mDateAdapter
                mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.layoutManager = LinearLayoutManager(this@RebateActivity)
                mDateAdapter?.setOnItemClickListener(object : OnItemClickListener() {
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        mDialog?.dismissDialog()
                        // Converts the clicked row into the tag the presenter expects, then
                        // reloads with the loading view shown, and shows the row's label in the
                        // title.
                        mTag = this@RebateActivity.getCpTag(position)
                        val str = mDateAdapter!!.data[position]
                        findViewById<TitleBar>(R.id.rebate_titlebar).setRightText(str,0, R.drawable.ic_pull_down)
                        LoadingView.show()
                        mPresenter.getInfo(mTag)
                    }
                })
            }
        })

    }

    override fun isActive(): Boolean =  !isFinishing

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the loading view and dismisses and drops the dialog, so neither outlives the
        // activity.
        LoadingView.cancel()
        if (mDialog != null){
            mDialog?.dismissDialog()
            mDialog = null
        }
    }

    private fun setUIDatas(data: List<RebateBean>?) {
        if (data == null){
            throw NullPointerException()
        }
        // Reorder each bean's entries by the index between "_" and "=", highest first
        for (rebateBean in data){
            // Strips the braces, so a value such as "{a_0=1.9, a_1=1.95}" splits on commas into "
            // a_0=1.9" and " a_1=1.95"; the leading space does not affect the "_" search.
            val list = rebateBean.list.toString().replace("{","").replace("}","")
            val datas = list.split(",")
            val temp = arrayOfNulls<String>(datas.size)
            for (data in datas){
                val start = data.indexOf("_") + 1
                val end = data.indexOf("=")
                val index = data.substring(start,end)
                // The number between "_" and "=" is the slot. A value outside 0 until size throws,
                // and a slot left unfilled becomes the text "null" when the list is turned back
                // into a string.
                temp[Integer.valueOf(index)] = data
            }
            val tempList = temp.toMutableList()
            tempList.reverse()
            // Turns "[a_1=1.95, a_0=1.9]" into "{a_1=1.95,a_0=1.9}". Every space is removed,
            // including any inside a key or value.
            val settedData = tempList.toString().replace("[","{").replace("]","}").replace(" ","")
            rebateBean.list = settedData
        }

        for (i in 0 until data.size){
            val peiLvS = ArrayList<String>()
            peiLvS.add(data[i].wanfa)

            // Only the first bean builds the column headers, so every later bean is assumed to
            // have the same keys in the same order.
            if (i == 0){
                topTitles = ArrayList()
                topTitles?.add(0,"玩法\\赔率")

            }
            var list = data[i].list.toString()

            if (list.startsWith("{") && list.endsWith("}")) {
                list = list.replace("{", "")
                list = list.replace("}", "")
            }


            val arrPeilv = list.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (j in arrPeilv.indices) {

                if (i == 0){
                    val title = arrPeilv[j].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    val fandian = title.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    // The header divides the key's number by 10, so a key "a_20" gives the header
                    // "返点_2.0".
                    val fp = fandian.toFloat() / 10
                    val fpFandian = "返点_$fp"
                    topTitles?.add(fpFandian)
                }
                // Each cell is the prefix followed by the trimmed text after "=", so " a_1=1.95"
                // gives the cell text "赔率1.95".
                val peilv = "赔率${arrPeilv[j].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim { it <= ' ' }}"
                peiLvS.add(peilv)
            }
            datas.add(peiLvS)

            if (i == 0 ) {
                // The header row is inserted at index 0 after the first data row has been added,
                // so it ends up above every data row.
                datas.add(0,topTitles!!)
            }
        }

        LoadingView.dismiss()
        mAdapter = RebateOddesAdapter(this, datas)
        findViewById<ScrollablePanel>(R.id.scrollable_panel).setPanelAdapter(mAdapter)
    }

    /**
     * Maps a dialog row to a tag in the order of the labels added in initEvent. An unknown
     * position keeps the current tag.
     */
    fun getCpTag(position: Int):String = when (position) {
        0 -> "ssc"
        1 -> "pk10"
        2-> "k3"
        3 -> "11x5"
        4 -> "pcdd"
        5 -> "3d"
        6 -> "lhc"
        7 -> "qxc"
        8 -> "pkniuniu"
        9 -> "xync"
        10-> "xypk"
        11 -> "tzyx"

        else -> mTag
    }

}
