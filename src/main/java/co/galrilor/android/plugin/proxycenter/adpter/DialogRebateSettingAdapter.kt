/*
 * Lists the domains in the rebate setting dialog, showing each DomaninManageBean's enom as the row
 * text.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.DomaninManageBean

/**
 * 返点设置 域名选择
 */
class DialogRebateSettingAdapter(context: Context, datas: List<DomaninManageBean>) :
        BaseRecyclerAdapter<DomaninManageBean>(context, datas, R.layout.item_dialog_rebate_setting) {

    override fun convert(holder: BaseRecyclerAdapter.Holder, item: DomaninManageBean, position: Int) {
        holder.setText(R.id.item_content, item.enom)
    }
}
