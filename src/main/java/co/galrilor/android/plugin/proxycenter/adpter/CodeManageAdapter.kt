/*
 * Binds one 邀请码管理 row from a CodeManageBean: code, registration count, link and remark.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.CodeManageBean

/**
 * 邀请码管理
 */
class CodeManageAdapter(context: Context, datas: List<CodeManageBean>) :
        BaseRecyclerAdapter<CodeManageBean>(context, datas, R.layout.item_code_manage) {

    /**
     * The code, count, link and remark each fill their own formatted string resource; the time is
     * shown raw.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: CodeManageBean, position: Int) {
        holder.setText(R.id.item_code, R.string.adapter_code, item.param)
                .setText(R.id.item_reg_count, R.string.adapter_reg_count, item.reg_count)
                .setText(R.id.item_link, R.string.adapter_link, item.link)
                .setText(R.id.item_remark, R.string.adapter_remark, item.remark)
                .setText(R.id.item_time, item.time)
    }
}
