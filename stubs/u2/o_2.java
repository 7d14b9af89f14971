package u2;

import android.content.Context;

/**
 * Stand-in for the ads SDK's flag set-up: remembers the application context the flags are read
 * against. No remote flags exist here.
 */
public final class o_2 {
    /** The flag source, set by a(Context). */
    public static volatile Context g;

    private o_2() {
    }

    public static synchronized void a(Context context) {
        if (g == null) {
            Context app = context.getApplicationContext();
            g = app != null ? app : context;
        }
    }
}
