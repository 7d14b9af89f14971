package v1;

import app.camera.AdCloseCallback;

/**
 * Two small roles told apart by kind: 16 is the app-open ad request's builder (AppOpenAdManager),
 * 25 the close callback for the app-open ad shown when the app comes to the foreground
 * (PicMaskCle), where nothing is left to do once the ad closes.
 */
public final class f_2 implements AdCloseCallback {
    public final int kind;
    public final Object owner;

    public f_2(int kind) {
        this(kind, null);
    }

    public f_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        // The foreground show needs no follow-up: the user stays where they were.
    }
}
