package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog

/**
 * Opens the date list from the title's right text; a tapped row goes back to
 * activity.setDateClickRefresh through DateItemClickListener.
 */
class DateRightTextClickListener(val activity: SubordinateReportActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The dialog object is kept, and initBottomDialog shows a new window on every click.
        if (activity.mDialog == null) {
            activity.mDialog = BottomDialog()
        }
        activity.mDialog?.initBottomDialog(activity, R.layout.dialog_betting, R.style.bottomviewtheme_defalut, true)
        val recycler = activity.mDialog?.viewLayout?.findViewById<RecyclerView>(R.id.dialog_betting_recycler)
        recycler?.adapter = activity.mDateAdapter
        recycler?.layoutManager = LinearLayoutManager(activity)
        activity.mDateAdapter?.setOnItemClickListener(DateItemClickListener(this))
    }
}
