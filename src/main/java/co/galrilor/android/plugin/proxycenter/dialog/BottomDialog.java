/*
 * Inflates a layout and shows it in a themed Dialog pinned to the bottom edge at the full width of
 * the default display. initBottomDialog stores its arguments and shows the dialog at once.
 * getViewLayout then hands out the inflated view for binding, and dismissDialog closes the dialog
 * built last, doing nothing before the first init.
 */
package co.galrilor.android.plugin.proxycenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog {
    private Context mContext;
    private Dialog dialog;
    private View mLayout;
    private int theme;
    private boolean isTouchOutside;

    public void initBottomDialog(Context context,
                                 int layout,
                                 int theme,
                                 boolean touchOutside) {
        this.mContext = context;
        this.isTouchOutside = touchOutside;
        mLayout = View.inflate(context, layout, null);
        this.theme = theme;
        showDialog();
    }

    private void showDialog() {
        dialog = new Dialog(mContext, theme);
        dialog.setCanceledOnTouchOutside(isTouchOutside);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mLayout);
        Window window = dialog.getWindow();
        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        dialog.show();
    }

    public View getViewLayout() {
        return mLayout;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
