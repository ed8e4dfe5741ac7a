/*
 * Lists the IP choices of the add-domain dialog, one row per AddDomainBean, showing only its ip.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.AddDomainBean

/**
 * 添加域名 IP选择
 */
class AddDomainDialogAdapter(context: Context, datas: List<AddDomainBean>) :
        BaseRecyclerAdapter<AddDomainBean>(context, datas, R.layout.item_add_domain_dialog) {

    override fun convert(holder: BaseRecyclerAdapter.Holder, item: AddDomainBean, position: Int) {
        holder.setText(R.id.item_content, item.ip)
    }
}
