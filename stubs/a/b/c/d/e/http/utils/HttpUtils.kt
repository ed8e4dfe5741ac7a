// Stand-in for the HTTP library (a.b.c.d.e.http.utils): hands a block to the main thread.
package a.b.c.d.e.http.utils

import android.os.Handler
import android.os.Looper

class HttpUtils {
    companion object {
        fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post { block() }
        }
    }
}
