// Stand-in for the maker's common library (co.galrilor.android.commonlib): a string key/value
// store over the app's SharedPreferences, reached through CommonInit.ctx.
package co.galrilor.android.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    private static SharedPreferences sp() {
        return CommonInit.ctx.getSharedPreferences("common_preference", Context.MODE_PRIVATE);
    }

    public static String spGetString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void spSetString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
