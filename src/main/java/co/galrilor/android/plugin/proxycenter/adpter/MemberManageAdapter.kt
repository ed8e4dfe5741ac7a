/*
 * Binds one 会员管理 row from a MemberBean: name and account type raw; balance, subordinate count and
 * last login through formatted string resources.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.MemberBean

/**
 * 会员管理
 */
class MemberManageAdapter(context: Context, datas: List<MemberBean>) :
        BaseRecyclerAdapter<MemberBean>(context, datas, R.layout.item_member_manage) {

    /**
     * price fills the balance line and next_count the subordinate count line.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: MemberBean, position: Int) {
        holder.setText(R.id.item_name, item.username)
                .setText(R.id.item_type, item.actype)
                .setText(R.id.item_balance, R.string.adapter_balance, item.price)
                .setText(R.id.item_count, R.string.adapter_next_count, item.next_count)
                .setText(R.id.item_last_login, R.string.adapter_last_login, item.last_login_time)
    }
}
