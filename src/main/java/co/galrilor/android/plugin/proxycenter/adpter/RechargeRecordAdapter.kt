/*
 * Binds one 充值记录 row from a RechargeBaen: name, price, order number, trade type, status and pay
 * time.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.RechargeBaen

/**
 * 充值记录
 */
class RechargeRecordAdapter(context: Context, datas: List<RechargeBaen>) :
        BaseRecyclerAdapter<RechargeBaen>(context, datas, R.layout.item_recharge_record) {

    /**
     * The status uses the ready-made status_str rather than a code; only the order number goes
     * through a formatted resource.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: RechargeBaen, position: Int) {
        holder.setText(R.id.item_name, item.username)
                .setText(R.id.item_price, item.price)
                .setText(R.id.item_order, R.string.adapter_order, item.order)
                .setText(R.id.item_type, item.trad_type)
                .setText(R.id.item_status, item.status_str)
                .setText(R.id.item_time, item.pay_time)
    }
}
