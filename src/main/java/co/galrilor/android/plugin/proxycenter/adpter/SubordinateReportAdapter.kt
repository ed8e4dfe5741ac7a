/*
 * Binds one 下级报表 row per subordinate from a SubordnateBean. Each amount goes into its own
 * formatted string resource.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.SubordnateBean
import co.galrilor.android.plugin.proxycenter.util.FormatUtils

/**
 * 下级报表
 */
class SubordinateReportAdapter(context: Context, datas: List<SubordnateBean>) :
        BaseRecyclerAdapter<SubordnateBean>(context, datas, R.layout.item_subordinate_report) {

    /**
     * Only the profit passes through FormatUtils.getTextTODouble first; bet, win, recharge,
     * withdrawal, rebate and activity amounts are passed as they come.
     */
    override fun convert(holder: BaseRecyclerAdapter.Holder, item: SubordnateBean, position: Int) {
        holder.setText(R.id.item_name, item.username)
                .setText(R.id.item_type, item.actype)
                .setText(R.id.item_bet_price, R.string.adapter_bet_price, item.tz_price)
                .setText(R.id.item_win_price, R.string.adapter_win_price, item.win_price)
                .setText(R.id.item_profit, R.string.adapter_profit, FormatUtils.getTextTODouble(item.yingli_price))
                .setText(R.id.item_count, R.string.adapter_next_count, item.next_count)
                .setText(R.id.item_recharge, R.string.adapter_recharge, item.pay_price)
                .setText(R.id.item_withdraw, R.string.adapter_withdraw, item.get_price)
                .setText(R.id.item_rebate, R.string.adapter_rebate, item.fan_price)
                .setText(R.id.item_activity, R.string.adapter_activity, item.huo_price)
    }
}
