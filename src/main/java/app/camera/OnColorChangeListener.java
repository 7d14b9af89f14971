package app.camera;

/**
 * Told when the colour bar or the colour grid picks a colour. Both views reach the
 * ImageResultCallback behind it, so the interface itself has no methods.
 */
public interface OnColorChangeListener {
}
