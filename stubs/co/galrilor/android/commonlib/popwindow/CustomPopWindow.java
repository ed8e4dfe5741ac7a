// Stand-in for the maker's common library (co.galrilor.android.commonlib): a PopupWindow whose
// callers close it with dissmiss() (sic).
package co.galrilor.android.commonlib.popwindow;

import android.widget.PopupWindow;

public class CustomPopWindow extends PopupWindow {
    public void dissmiss() {
        dismiss();
    }
}
