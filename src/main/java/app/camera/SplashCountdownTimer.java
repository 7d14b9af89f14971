/*
 * Advances the Splash progress bar once per second. When time runs out, it hands over to the ad
 * helper, or straight to the camera screen if that helper cannot be reached.
 */
package app.camera;

import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.valrolio.picturemaskify.PicMaskCle;
import com.valrolio.picturemaskify.PictureMaskify;
import com.valrolio.picturemaskify.Splash;

import splash.SplashLoadCallback;

public final class SplashCountdownTimer extends CountDownTimer {
    public final Splash splash;

    public SplashCountdownTimer(Splash splash, long millisInFuture) {
        super(millisInFuture, 1000);
        this.splash = splash;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Splash app = splash;
        // The bar moves by one per tick, not by elapsed milliseconds.
        app.loadProgress++;
        app.progressBar.setProgress(app.loadProgress);
    }

    @Override
    public final void onFinish() {
        Splash app = splash;
        Application application = app.getApplication();
        // When the application is not a PicMaskCle, there is no adHelper to use, so the ad is
        // skipped and PictureMaskify starts directly.
        if (!(application instanceof PicMaskCle)) {
            Log.e("Splash", "Failed to cast application to MyApplication.");
            Intent intent = new Intent(app, PictureMaskify.class);
            app.startActivity(intent);
            return;
        }
        PicMaskCle myApp = (PicMaskCle) application;
        // The callback receives this timer, whose public splash field gives access to the
        // activity.
        SplashLoadCallback splashLoadCallback = new SplashLoadCallback(this);
        myApp.adHelper.showAdIfAvailable(app, splashLoadCallback);
    }
}
