/*
 * Lazily creates the activity's bottom dialog and sets it up with the betting layout on every
 * click. It then gives the dialog's recycler view the activity's date adapter and a vertical list
 * layout, and registers a date item listener that receives this listener.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.dialog.BottomDialog

internal class BettingDialogClickListener(val activity: AransactionNewActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (activity.mDialog == null) {
            activity.mDialog = BottomDialog()
        }
        // Runs on every click, even when the dialog is reused, so setup happens again before the
        // adapter is attached.
        activity.mDialog?.initBottomDialog(
                activity,
                R.layout.dialog_betting,
                R.style.bottomviewtheme_defalut,
                true
        )
        activity.mDialog?.viewLayout?.
                findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.
                adapter = activity.mDateAdapter

        activity.mDialog?.viewLayout?.
                findViewById<RecyclerView>(R.id.dialog_betting_recycler)?.
                layoutManager = LinearLayoutManager(activity)

        activity.mDateAdapter?.setOnItemClickListener(BettingDateItemClickListener(this))
    }
}
