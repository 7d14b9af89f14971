package splash;

import android.content.Intent;

import app.camera.AdCloseCallback;
import app.camera.SplashCountdownTimer;

import com.valrolio.picturemaskify.PictureMaskify;
import com.valrolio.picturemaskify.Splash;

/**
 * Ends the splash once the app-open ad is closed (or at once when none is ready): opens the main
 * screen from the splash, as the timer does when there is no ad to try.
 */
public final class SplashLoadCallback implements AdCloseCallback {
    public final SplashCountdownTimer timer;

    public SplashLoadCallback(SplashCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onAdClosed() {
        Splash splash = timer.splash;
        Intent intent = new Intent(splash, PictureMaskify.class);
        splash.startActivity(intent);
    }
}
