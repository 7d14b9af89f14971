package u2;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for an app-open ad's show delegate. Nothing is drawn: call 4 (show) reports the ad as
 * shown and then dismissed to the callback held in its g_2.
 */
public final class a_2 {
    private static final int SHOW = 4;

    private final g_2 callbacks;

    public a_2(g_2 callbacks) {
        this.callbacks = callbacks;
    }

    /** A fresh parcel for a call's arguments. */
    public Parcel W() {
        return Parcel.obtain();
    }

    public void Y(Parcel data, int code) throws RemoteException {
        try {
            if (code != SHOW) {
                throw new RemoteException("Unknown call " + code);
            }
            r2.a_2 callback = callbacks.a;
            if (callback != null) {
                callback.J();
                callback.H();
            }
        } finally {
            data.recycle();
        }
    }
}
