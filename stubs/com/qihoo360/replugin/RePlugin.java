// Stand-in for RePlugin's plug-in library (com.qihoo360.replugin), the host framework, not served
// by any registry. Here the plug-in runs as a plain app with no other plug-in loaded:
// fetchBinder finds no plug-in's binder (callers take their local path), and startActivity
// starts the named activity only when this app declares it, answering false otherwise.
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class RePlugin {
    public static IBinder fetchBinder(String pluginName, String module) {
        return null;
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activity) {
        intent.setClassName(context.getPackageName(), activity);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
