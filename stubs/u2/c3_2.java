package u2;

import android.os.RemoteException;
import android.util.Log;

/**
 * Stand-in for the ads SDK's logger of failed calls.
 */
public final class c3_2 {
    private c3_2() {
    }

    public static void g(RemoteException e) {
        Log.w("Ads", "Remote call failed.", e);
    }
}
