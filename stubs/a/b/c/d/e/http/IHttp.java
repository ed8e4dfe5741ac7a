// Stand-in for the HTTP library (a.b.c.d.e.http): the AIDL service another plug-in exposes as
// binder "pluginHttpBinder". No such plug-in runs here, so callers get no binder and use ext.exec.
package a.b.c.d.e.http;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IHttp extends IInterface {
    void callHttp(BXRequest request, HttpCallBack callback);

    abstract class Stub extends Binder implements IHttp {
        private static final String DESCRIPTOR = "a.b.c.d.e.http.IHttp";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service behind the binder when it lives in this process, else null. */
        public static IHttp asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHttp ? (IHttp) local : null;
        }
    }
}
