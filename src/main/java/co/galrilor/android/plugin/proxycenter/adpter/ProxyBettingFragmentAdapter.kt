/*
 * Turns each bet into one 投注流水 row. The status text is derived from the status code and, for
 * settled bets, from the win amount.
 */
package co.galrilor.android.plugin.proxycenter.adpter

import android.content.Context
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.BettingAllListData
import co.galrilor.android.plugin.proxycenter.util.FormatUtils

/**
 * 投注流水
 * The context may be null (Fragment.getContext()); rows read strings from their own view.
 */
class ProxyBettingFragmentAdapter(context: Context?, datas: List<BettingAllListData>) :
        BaseRecyclerAdapter<BettingAllListData>(context, datas, R.layout.item_proxy_betting) {

    override fun convert(holder: BaseRecyclerAdapter.Holder, item: BettingAllListData, position: Int) {
        // Strings come from the row's own view context, because the adapter's context may be null.
        val context = holder.itemView.context
        // A win that does not parse as a number counts as 0.0. For example, status 2 with win
        // "39.2" shows the won text with 39.2 formatted by FormatUtils, while win "abc" shows the
        // not-winning text.
        val win = item.win.toDoubleOrNull() ?: 0.0
        // Same status text as BettingAllTetailsActivity: 0,1 to be drawn; 2,3 won or not; 4 withdrawn.
        val status = when (item.status) {
            0, 1 -> context.getString(R.string.string_to_be_open)
            2, 3 -> if (win > 0) context.getString(R.string.string_to_be_win, FormatUtils.getTextTODouble(win))
                    else context.getString(R.string.string_not_winning)
            4 -> context.getString(R.string.string_has_withdrawn)
            else -> ""
        }
        // adapter_qishu takes two arguments: the game name, then the issue number.
        holder.setText(R.id.item_game, R.string.adapter_qishu, item.game_name, item.qishu)
                .setText(R.id.item_status, status)
                .setText(R.id.item_name, item.username)
                .setText(R.id.item_wanfa, R.string.adapter_wanfa, item.wanfa)
                .setText(R.id.item_price, R.string.adapter_bet_price, item.price)
                .setText(R.id.item_time, item.tz_time)
    }
}
