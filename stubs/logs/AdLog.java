package logs;

import android.util.Log;

/**
 * Stand-in for the ads SDK's logger.
 */
public final class AdLog {
    private AdLog() {}

    public static void warn(Throwable t) {
        Log.w("Ads", "Ad call failed.", t);
    }
}
