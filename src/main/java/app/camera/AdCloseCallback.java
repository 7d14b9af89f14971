/*
 * Notifies the caller that the ad step is over, whether or not an ad was shown.
 */
package app.camera;

public interface AdCloseCallback {
    void onAdClosed();
}
