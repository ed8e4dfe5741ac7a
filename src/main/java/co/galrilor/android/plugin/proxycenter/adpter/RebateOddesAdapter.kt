package co.galrilor.android.plugin.proxycenter.adpter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import co.galrilor.android.plugin.proxycenter.R
import com.kelin.scrollablepanel.library.PanelAdapter

/**
 * 赔率表: row 0 holds the headers, column 0 the wanfa; a null or missing cell shows empty (the
 * panel binds its first cell even when there is no table).
 */
class RebateOddesAdapter(private val mActivity: Activity, private val mDatas: ArrayList<List<String?>>) : PanelAdapter() {

    override fun getRowCount(): Int = mDatas.size

    override fun getColumnCount(): Int = if (mDatas.isEmpty()) 0 else mDatas[0].size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            BaseRecyclerAdapter.Holder(LayoutInflater.from(mActivity).inflate(R.layout.item_rebate_oddes, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, row: Int, column: Int) {
        val cell = holder.itemView.findViewById<TextView>(R.id.item_cell)
        cell.text = mDatas.getOrNull(row)?.getOrNull(column)
        cell.setTextColor(mActivity.resources.getColor(if (row == 0) R.color.color_fd7c34 else R.color.color_333333))
    }
}
