/*
 * Resets AppOpenAdManager after a shown ad is dismissed or fails to show, tells the caller the ad
 * step is over, and preloads the next ad.
 */
package app.camera;

import android.app.Activity;
import android.util.Log;

public final class AppOpenFullScreenCallback extends r2.a_2 {
    public final AppOpenAdManager manager;
    public final AdCloseCallback callback;
    public final Activity activity;
    public AppOpenFullScreenCallback(Activity activity, AppOpenAdManager manager, AdCloseCallback closeCallback) {
        super(0);
        this.manager = manager;
        this.callback = closeCallback;
        this.activity = activity;
    }

    @Override
    public final void H() {
        // ad is cleared before loadAd, which returns early while isAdAvailable is true; without
        // this no reload would start.
        manager.ad = null;
        manager.showing = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        this.callback.onAdClosed();
        manager.loadAd(this.activity);
    }

    @Override
    public final void I(y1.a_2 adError) {
        manager.ad = null;
        manager.showing = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.b);
        this.callback.onAdClosed();
        manager.loadAd(this.activity);
    }

    @Override
    public final void J() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
