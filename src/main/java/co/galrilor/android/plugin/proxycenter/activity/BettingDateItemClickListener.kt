package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener

/**
 * Passes the tapped date row's position on to the screen whose title opened the list.
 */
internal class BettingDateItemClickListener(private val outer: BettingDialogClickListener) : OnItemClickListener() {
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        outer.activity.setDateClickRefresh(position)
    }
}
