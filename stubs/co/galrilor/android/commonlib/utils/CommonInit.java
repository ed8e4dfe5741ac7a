// Stand-in for the maker's common library (co.galrilor.android.commonlib), not served by any
// registry: keeps the application context for code that has no other Context at hand.
package co.galrilor.android.commonlib.utils;

import android.app.Application;
import android.content.Context;

public class CommonInit {
    public static Context ctx;

    public static void init(Application app) {
        ctx = app;
    }
}
