/*
 * Application subclass that runs the shared library setup once, as the process starts.
 */
package co.galrilor.android.plugin.proxycenter

import android.app.Application

import co.galrilor.android.commonlib.utils.CommonInit

class App : Application() {


    override fun onCreate() {
        super.onCreate()
        CommonInit.init(this)
    }
}
