// Stand-in for the maker's common library (co.galrilor.android.commonlib): the one loading
// dialog of the app. init(context) attaches it to a screen, show/dismiss toggle it, cancel drops
// it; show() before any init does nothing.
package co.galrilor.android.commonlib.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingView {
    private static Context sContext;
    private static Dialog sDialog;

    public static void init(Context context) {
        if (context == sContext) return;
        cancel();
        sContext = context;
    }

    public static void show() {
        if (sContext == null) return;
        if (sDialog == null) {
            sDialog = new Dialog(sContext);
            sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sDialog.setContentView(new ProgressBar(sContext));
            sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!sDialog.isShowing()) sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) sDialog.dismiss();
    }

    public static void cancel() {
        dismiss();
        sDialog = null;
        sContext = null;
    }
}
