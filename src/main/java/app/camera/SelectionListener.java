package app.camera;

/**
 * Told when a selection drag on InteractiveImageView ends. CanvasTouchListener reads the
 * ImageResultCallback behind it, so the interface itself has no methods.
 */
public interface SelectionListener {
}
