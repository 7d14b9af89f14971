package s2;

import android.app.Activity;

/**
 * Stand-in for the ads SDK's wrapper that hands an activity across to the SDK.
 */
public final class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }
}
