/*
 * Backs the 代理报表 grid with a plain BaseAdapter. Cell i shows value mDatas[i] labelled by
 * mTitles[i].
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import co.galrilor.android.plugin.proxycenter.R

/**
 * 代理报表 表格: one cell per value, labelled by the title at the same index.
 */
class RepotGridAdapter(private val mActivity: Activity, private val mTitles: Array<String>,
                       private val mDatas: ArrayList<String>) : BaseAdapter() {

    /**
     * The count follows the values, so mTitles needs at least as many entries as mDatas, or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    override fun getCount(): Int = mDatas.size

    override fun getItem(position: Int): Any = mDatas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused and both of its texts are overwritten, so no text from
        // an earlier cell stays.
        val view = convertView ?: LayoutInflater.from(mActivity).inflate(R.layout.item_repot_grid, parent, false)
        view.findViewById<TextView>(R.id.item_value).text = mDatas[position]
        view.findViewById<TextView>(R.id.item_title).text = mTitles[position]
        return view
    }
}
