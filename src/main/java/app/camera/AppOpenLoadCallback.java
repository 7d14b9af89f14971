package app.camera;

import android.util.Log;

import java.util.Date;

public final class AppOpenLoadCallback extends x2.w_2 {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager callback) {
        this.manager = callback;
    }

    @Override
    public final void R(y1.k_2 loadAdError) {
        AppOpenAdManager callback = this.manager;
        // Clearing loading lets a later loadAd call retry.
        callback.loading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.b);
    }

    @Override
    public final void S(Object appOpenAd) {
        u2.f_2 loadedAd = (u2.f_2) appOpenAd;
        AppOpenAdManager callback = this.manager;
        callback.ad = loadedAd;
        callback.loading = false;
        // This timestamp starts the freshness window checked by isAdAvailable.
        callback.loadTime = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
