/*
 * Restores the activity to full opacity when the popup is dismissed, undoing the 0.5 dimming.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.widget.PopupWindow

internal class WindowDismissListener(private val postWindowClickListener: ShowWindowClickListener) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        postWindowClickListener.activity.setBackgroundAlpha(1f)
    }

}
