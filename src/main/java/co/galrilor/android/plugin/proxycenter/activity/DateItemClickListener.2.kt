package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener

/**
 * Passes the picked row index straight through. It must follow the order of the date list built in
 * initData.
 */
class DateItemClickListener(val outer: DateRightTextClickListener):OnItemClickListener() {
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        outer.activity.setDateClickRefresh(position)
    }
}
