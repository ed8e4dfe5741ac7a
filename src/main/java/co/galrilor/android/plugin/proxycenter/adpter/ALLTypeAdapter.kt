/*
 * Binds one 交易明细 row from an AransactionBaen: name, price, trade type and pay time are shown as
 * they are, while status and remaining balance go through formatted string resources.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.AransactionBaen

/**
 * 交易明细
 */
class ALLTypeAdapter(context: Context, datas: List<AransactionBaen>) :
        BaseRecyclerAdapter<AransactionBaen>(context, datas, R.layout.item_all_type) {

    /**
     * item.status fills adapter_status and item.yu_price fills adapter_balance as their format
     * arguments.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: AransactionBaen, position: Int) {
        holder.setText(R.id.item_name, item.username)
                .setText(R.id.item_price, item.price)
                .setText(R.id.item_type, item.trad_type)
                .setText(R.id.item_status, R.string.adapter_status, item.status)
                .setText(R.id.item_balance, R.string.adapter_balance, item.yu_price)
                .setText(R.id.item_time, item.pay_time)
    }
}
