/*
 * Holds at most one loaded app-open ad, plus the flags that gate loading and showing it. loadAd
 * starts a request only when none is running and no usable ad is held. AppOpenLoadCallback then
 * stores the ad and its load time and clears loading. showAdIfAvailable either reports the close
 * at once and starts a load, or installs an AppOpenFullScreenCallback, sets showing and issues the
 * show call. That callback later clears ad and showing and loads the next ad.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Date;

import u2.c3_2;
import u2.z2_2;

public final class AppOpenAdManager {
    public u2.f_2 ad;
    public boolean loading;
    public boolean showing;
    public long loadTime;

    public AppOpenAdManager() {
        this.ad = null;
        this.loading = false;
        this.showing = false;
        this.loadTime = 0L;
    }

    // An ad is considered usable for four hours after loading.
    public final boolean isAdAvailable() {
        boolean available;
        // A null ad is unavailable regardless of age; an ad loaded 3 hours ago gives 10800000 ms,
        // under the limit, so true, while one loaded 5 hours ago gives false.
        if (this.ad != null && (new Date()).getTime() - this.loadTime < 14400000L) {
            available = true;
        } else {
            available = false;
        }

        return available;
    }

    public final void loadAd(Context context) {
        // loading stays true until AppOpenLoadCallback reports success or failure, so repeated
        // calls meanwhile start no second request.
        if (!this.loading && !this.isAdAvailable()) {
            this.loading = true;
            v1.f_2 requestBuilder = new v1.f_2(16);
            final y1.f_2 adRequest = new y1.f_2(requestBuilder);
            final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(this);
            if (context == null) {
                throw new NullPointerException("Context cannot be null.");
            } else {
                x3.d_2.b();
                u2.o_2.a(context);
                // When both flags read true the request is handed to z2_2.b.execute; otherwise a
                // u2.j_2 is built and started here.
                if ((Boolean) u2.t_2.d.c() && (Boolean) e2.m.d.c.a(u2.o_2.g)) {
                    z2_2.b.execute(new a2.a_2(context, adRequest, loadCallback));
                } else {
                    (new u2.j_2(context, "ca-app-pub-0000000000000000/0000000000", adRequest.a, 1, loadCallback)).a();
                }
            }
        }
    }

    public final void showAdIfAvailable(final Activity activity, AdCloseCallback callback) {
        // While an ad is on screen the close callback is not invoked, so the caller gets no close
        // notice from this call.
        if (this.showing) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
        } else if (!this.isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            // The caller is released before the load starts, so it never waits for an ad to
            // arrive.
            callback.onAdClosed();
            this.loadAd(activity);
        } else {
            Log.d("AppOpenAdManager", "Will show ad.");
            u2.f_2 ad = this.ad;
            AppOpenFullScreenCallback fullScreenCallback = new AppOpenFullScreenCallback(activity, this, callback);
            // The full-screen callback is installed and showing is set before the show call, so a
            // dismissal or show failure finds state it can reset.
            ad.b.a = fullScreenCallback;
            this.showing = true;
            try {
                u2.a_2 delegate = ad.a;
                s2.b_2 activityWrapper = new s2.b_2(activity);
                u2.g_2 callbackWrapper = ad.b;
                Parcel parcel = delegate.W();
                u2.c_2.e(parcel, activityWrapper);
                u2.c_2.e(parcel, callbackWrapper);
                delegate.Y(parcel, 4);
            } catch (RemoteException e) {
                c3_2.g(e);
            }
        }
    }
}
