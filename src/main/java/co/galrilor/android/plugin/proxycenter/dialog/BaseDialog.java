package co.galrilor.android.plugin.proxycenter.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the plug-in's own dialogs. The constructor only applies the theme; a subclass builds its
 * content in init once its own fields are set.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract void init(Context context);

    // Lets anonymous listeners inside a subclass reach the dialog itself.
    protected BaseDialog self() {
        return this;
    }
}
