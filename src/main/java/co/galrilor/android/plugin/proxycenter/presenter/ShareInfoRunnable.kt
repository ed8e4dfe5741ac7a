/*
 * Runs one share-info request and reports its outcome to a new ShareInfoCallback bound to the
 * presenter.
 */
package co.galrilor.android.plugin.proxycenter.presenter

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.ext.exec

class ShareInfoRunnable(
    private val iHttpBinder: IHttp?,
    private val bx: BXRequest,
    private val presenter: SharePresenter
) : Runnable {

    override fun run() {
        val b = ShareInfoCallback(this.presenter);
        // Without an IHttp binder the request runs in this process through exec; otherwise the
        // binder carries it.
        if (this.iHttpBinder == null) {
            // execute request locally
            this.bx.exec(b)
        } else {
            // remote request
            this.iHttpBinder.callHttp(this.bx, b)
        }
    }
}
