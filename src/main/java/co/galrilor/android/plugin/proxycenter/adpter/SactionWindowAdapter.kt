/*
 * Lists the transaction types in the type selection window and marks the selected one by colour.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import android.widget.TextView
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.AransactionSelectModel

/**
 * 交易类型选择
 */
class SactionWindowAdapter(context: Context, datas: List<AransactionSelectModel>) :
        BaseRecyclerAdapter<AransactionSelectModel>(context, datas, R.layout.item_saction_window) {

    /**
     * Both colours are set on every bind, because a recycled row could otherwise keep the orange
     * of an earlier selected item.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: AransactionSelectModel, position: Int) {
        holder.setText(R.id.item_content, item.title)
        // The selected type shows in orange.
        holder.getView<TextView>(R.id.item_content).setTextColor(mContext.resources.getColor(if (item.isSelect) R.color.color_fd7c34 else R.color.color_333333))
    }
}
