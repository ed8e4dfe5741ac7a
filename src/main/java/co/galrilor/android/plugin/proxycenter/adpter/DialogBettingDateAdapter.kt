/*
 * Shows each string of the date (or lottery type) selection dialog as a row's text, exactly as
 * given.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R

/**
 * 时间(或彩种)选择弹窗
 */
class DialogBettingDateAdapter(context: Context, datas: List<String>) :
        BaseRecyclerAdapter<String>(context, datas, R.layout.item_dialog_betting_date) {

    override fun convert(holder: BaseRecyclerAdapter.Holder, item: String, position: Int) {
        holder.setText(R.id.item_content, item)
    }
}
