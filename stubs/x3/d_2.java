package x3;

import android.os.Looper;

/**
 * Stand-in for the ads SDK's thread check: some calls must be made on the main thread.
 */
public final class d_2 {
    private d_2() {
    }

    /** Throws IllegalStateException when not called on the main thread. */
    public static void b() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main UI thread.");
        }
    }
}
