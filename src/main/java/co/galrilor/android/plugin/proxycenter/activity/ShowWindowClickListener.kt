/*
 * Shows a drop-down popup under the title bar with the activity's window data in a grid, dimming
 * the activity while it is open. The popup and its adapter are built once and stored on the
 * activity, so later clicks reuse them. Grid item clicks go to the activity itself.
 * WindowDismissListener restores the dimming when the popup closes.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.adpter.SactionWindowAdapter

internal class ShowWindowClickListener(val activity: AransactionNewActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // With an empty list, no popup is built and only a toast appears.
        if (activity.mWindowDatas.size > 0) {
            if (activity.mPopup == null) {
                val window = View.inflate(activity, R.layout.aransaction_window, null)
                val mWindowLv = window.findViewById<RecyclerView>(R.id.window_listview)

                activity.windowAdapter = SactionWindowAdapter(activity, activity.mWindowDatas)
                // Three columns, so seven items fill three rows.
                val manager = GridLayoutManager(activity, 3)
                mWindowLv.layoutManager = manager
                mWindowLv.adapter = activity.windowAdapter
                activity.windowAdapter?.setOnItemClickListener(activity)

                activity.mPopup = PopupWindow(window, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            // These are set before each show so a touch outside dismisses the popup. The empty
            // background drawable is needed for outside touches to register.
            activity.mPopup?.isFocusable = true
            activity.mPopup?.isOutsideTouchable = true
            // Halved here and set back to 1 by the dismiss listener.
            activity.setBackgroundAlpha(0.5f)

            activity.mPopup?.setBackgroundDrawable(BitmapDrawable())

            // 设置PopupWindow弹出窗体的位置
            activity.mPopup?.showAsDropDown(activity.findViewById<TitleBar>(R.id.transaction_title), 0, 0)
            // Replaces the previous dismiss listener on each show.
            activity.mPopup?.setOnDismissListener(WindowDismissListener(this))
        } else {
            Toast.makeText(activity, "数据未初始化", Toast.LENGTH_SHORT).show()
        }
    }

}
