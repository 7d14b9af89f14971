/*
 * Applies pinch scaling to an InteractiveImageView or to a PictureMaskify camera preview, chosen
 * by mode: the InteractiveImageView constructor sets 0 and the PictureMaskify one sets 1. Mode 0
 * scales the view's image matrix and keeps touchMatrix as its inverse, which CanvasTouchListener
 * uses for drawing. Any other mode zooms the camera by narrowing the capture crop region, and mode
 * 1 sends an autofocus trigger when the pinch ends.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

import com.valrolio.picturemaskify.InteractiveImageView;
import com.valrolio.picturemaskify.PictureMaskify;

public final class ScaleGestureHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final KeyEvent.Callback target;
    public int mode;
    public ScaleGestureHandler(InteractiveImageView target) {
        this(target, 0);
    }
    public ScaleGestureHandler(PictureMaskify target) {
        this(target, 1);
    }
    public ScaleGestureHandler(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        switch (mode) {
            case 0: {
                float scaleFactor = detector.getScaleFactor();
                InteractiveImageView view = (InteractiveImageView) target;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                view.imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                // touchMatrix must be re-inverted after every change, or drawn strokes would be
                // mapped with the old zoom.
                view.imageMatrix.invert(view.touchMatrix);
                view.invalidate();
                return true;
            }
            default: {
                float scaleFactor = detector.getScaleFactor();
                PictureMaskify maskify = (PictureMaskify) target;
                // Zoom is clamped to [1, maxZoom]. For example, zoom 2 with factor 1.5 and
                // maxZoom 4 gives 3; a factor 3 would cap at 4.
                maskify.zoomLevel = Math.max(1.0f, Math.min(maskify.zoomLevel * scaleFactor, maskify.maxZoom));
                // The crop is centred. For a 4000x3000 activeArray at zoom 2, the region is
                // 2000x1500 at offset (1000, 750).
                int cropWidth = (int) (maskify.activeArray.width() / maskify.zoomLevel);
                // Sizes are truncated to int; at zoom 3 a 4000-wide array gives width 1333 and
                // left offset 1333.
                int cropHeight = (int) (maskify.activeArray.height() / maskify.zoomLevel);
                int leftOffset = (maskify.activeArray.width() - cropWidth) / 2;
                int topOffset = (maskify.activeArray.height() - cropHeight) / 2;
                Rect newRegion = new Rect(leftOffset, topOffset, leftOffset + cropWidth, topOffset + cropHeight);
                maskify.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, newRegion);
                maskify.updateRepeatingRequest();
                return true;
            }
        }
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        switch (mode) {
            case 0: {
                // Mode 0 needs nothing extra when the pinch ends.
                super.onScaleEnd(detector);
                return;
            }
            case 1: {
                PictureMaskify maskify = (PictureMaskify) target;
                try {
                    // When the pinch ends, an autofocus start trigger is sent as a single
                    // capture. Access failures are only printed.
                    maskify.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                    maskify.captureSession.capture(maskify.requestBuilder.build(), null, null);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        // Modes other than 0 and 1 also end up here.
        super.onScaleEnd(detector);
    }
}
