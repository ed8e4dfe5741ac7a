/*
 * Fills the member rebate dialog. Each MemberDialogInfo is one row with a title beside its value,
 * both set unformatted.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.MemberDialogInfo

/**
 * 会员返点弹窗
 */
class DialogMemberManageAdapter(context: Context, datas: List<MemberDialogInfo>) :
        BaseRecyclerAdapter<MemberDialogInfo>(context, datas, R.layout.item_dialog_member_manage) {

    override fun convert(holder: BaseRecyclerAdapter.Holder, item: MemberDialogInfo, position: Int) {
        holder.setText(R.id.item_title, item.title)
                .setText(R.id.item_value, item.value)
    }
}
