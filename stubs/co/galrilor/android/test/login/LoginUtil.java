// Stand-in for the login library of the user plug-in (co.galrilor.android.test.login), not
// served by any registry: the login cache that the user plug-in fills, over SharedPreferences
// reached through CommonInit.ctx. A key never set reads as "".
package co.galrilor.android.test.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import co.galrilor.android.commonlib.utils.CommonInit;

public class LoginUtil {
    private static SharedPreferences sp() {
        return CommonInit.ctx.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
    }

    public static String getCacheValue(String key) {
        return sp().getString(key, "");
    }

    public static void setCacheValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** Logged in once the user plug-in has cached a token. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getCacheValue("User-token"));
    }
}
