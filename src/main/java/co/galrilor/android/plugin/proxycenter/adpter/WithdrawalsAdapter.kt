/*
 * Binds one 提现记录 row from a WithdrawalsBaen: name, price, trade type, status and time.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.WithdrawalsBaen

/**
 * 提现记录
 */
class WithdrawalsAdapter(context: Context, datas: List<WithdrawalsBaen>) :
        BaseRecyclerAdapter<WithdrawalsBaen>(context, datas, R.layout.item_withdrawals) {

    /**
     * Status and time go through formatted resources; name, price and type are set raw.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: WithdrawalsBaen, position: Int) {
        holder.setText(R.id.item_name, item.username)
                .setText(R.id.item_price, item.price)
                .setText(R.id.item_type, item.trad_type)
                .setText(R.id.item_status, R.string.adapter_status, item.status)
                .setText(R.id.item_time, R.string.adapter_time, item.time)
    }
}
