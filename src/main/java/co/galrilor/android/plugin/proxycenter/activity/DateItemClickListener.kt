/*
 * Turns a tap on a date list item into a call to AransactionNewActivity.setDateClickRefresh with
 * the tapped position, taking the activity directly or from a DateRightTextClickListener.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener

class DateItemClickListener private constructor(private val pick: (Int) -> Unit) : OnItemClickListener() {
    constructor(activity: AransactionNewActivity) : this({ activity.setDateClickRefresh(it) })
    constructor(outer: DateRightTextClickListener) : this({ outer.activity.setDateClickRefresh(it) })

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        pick(position)
    }

}
