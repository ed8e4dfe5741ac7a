/*
 * Lists invitation codes in the domain setting dialog: one CodeManageBean per row, with its param
 * in tv_content.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.CodeManageBean

/**
 * 设置域名 邀请码选择; SettingDomainDialog marks the chosen cell through its tv_content.
 */
class SettingDomainDialogAdapter(context: Context, datas: List<CodeManageBean>) :
        BaseRecyclerAdapter<CodeManageBean>(context, datas, R.layout.item_setting_domain) {

    override fun convert(holder: BaseRecyclerAdapter.Holder, item: CodeManageBean, position: Int) {
        holder.setText(R.id.tv_content, item.param)
    }
}
