// Stand-in for the HTTP library (a.b.c.d.e.http): the AIDL callback of a request, as AIDL would
// generate it (an IInterface with a Binder Stub), so callers subclass HttpCallBack.Stub.
package a.b.c.d.e.http;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface HttpCallBack extends IInterface {
    /** The server's answer body, for any answer but msg 40000. */
    void onSuccess(String reqObj, String res);

    /** The server could not be reached or answered an error status. */
    void onFail(String reqObj, String errorString);

    /** The server answered msg 40000: the session is gone. */
    void on40000Page(String reqObj);

    abstract class Stub extends Binder implements HttpCallBack {
        public Stub() {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
