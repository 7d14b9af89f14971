package u2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's app-open ad load. There is no ad server here, so a load always fails:
 * a() reports the failure to the callback's R on the main thread.
 */
public final class j_2 {
    /** The SDK's "network error" code. */
    private static final int NETWORK_ERROR = 2;

    private final String unit;
    private final x2.w_2 callback;

    public j_2(Context context, String unit, Object request, int orientation, x2.w_2 callback) {
        this.unit = unit;
        this.callback = callback;
    }

    public void a() {
        String message = "No ad server is reachable; no ad could be loaded"
                + (unit != null ? " for " + unit : "") + ".";
        Runnable report = () -> callback.R(new y1.k_2(NETWORK_ERROR, message));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }
}
