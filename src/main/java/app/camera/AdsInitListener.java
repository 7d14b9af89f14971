/*
 * An empty d2.b_2 implementation; the constructor ignores its int argument.
 */
package app.camera;

public final class AdsInitListener implements d2.b_2 {

    public AdsInitListener(int value) {}
}
