/*
 * Receives the result of AppOpenAdManager.loadAd and updates its ad, loading flag and load time.
 */
package app.camera;

import android.util.Log;

import java.util.Date;

public final class AppOpenLoadCallback extends x2.w_2 {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void R(y1.k_2 loadAdError) {
        // ad is left unchanged, and clearing loading lets the next loadAd retry.
        manager.loading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.b);
    }

    @Override
    public final void S(Object appOpenAd) {
        u2.f_2 loadedAd = (u2.f_2) appOpenAd;
        manager.ad = loadedAd;
        manager.loading = false;
        // This timestamp starts the window that isAdAvailable checks.
        manager.loadTime = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
