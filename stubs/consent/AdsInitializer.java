package consent;

import android.content.Context;

/**
 * Stand-in for the ads SDK's initialise call. There is no ad server here, so it only records
 * that initialisation was asked for; the listener is never called.
 */
public final class AdsInitializer {
    public static volatile boolean initialized;

    private AdsInitializer() {}

    public static void initialize(Context context, d2.b_2 listener) {
        initialized = true;
    }
}
