/*
 * Runs one domain name submission. run() binds a new SubmitDominNameCallBack to itself, so replies
 * reach presenter, and sends bx through iHttpBinder or, when that is null, local exec.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec

class SubmitDominNameRunnable(private val iHttpBinder: IHttp?, private val bx: BXRequest, val presenter: RebateSettingPresenter) : Runnable {

    override   fun run() {
        var b = SubmitDominNameCallBack(this)
        if (iHttpBinder == null) {
            exec(bx, b)
        } else {
            iHttpBinder.callHttp(bx, b)
        }
    }
}
