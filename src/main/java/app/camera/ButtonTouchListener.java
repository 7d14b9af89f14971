/*
 * Routes touch events from the camera screen's controls to an action chosen by a fixed integer id.
 * Ids 0 to 4 treat the target as the PictureMaskify activity. Each of these swaps in a pressed
 * background on ACTION_DOWN and acts on ACTION_UP: toggling the torch, taking a still capture,
 * opening ImgDesp, switching camera mode or opening PicMaskAbb. Id 5 feeds events to the scale
 * detector. Any other id treats the target as a TapDebouncer and times successive taps.
 */
package app.camera;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valrolio.picturemaskify.ImgDesp;
import com.valrolio.picturemaskify.PicMaskAbb;
import com.valrolio.picturemaskify.PictureMaskify;
import com.valrolio.picturemaskify.R;
import touch.TapDebouncer;

public final class ButtonTouchListener implements View.OnTouchListener {
    private final int buttonId;

    /**
     * Must be a PictureMaskify for ids 0 to 5 and a TapDebouncer otherwise, because each branch
     * casts it without checking; a mismatch throws ClassCastException on the first touch.
     */
    private final Object target;

    public ButtonTouchListener(int buttonId, Object target) {
        this.buttonId = buttonId;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In the button cases only ACTION_DOWN and ACTION_UP change anything; moves and cancels
        // are consumed with no effect.
        switch (buttonId) {
            case 0:
                PictureMaskify app = (PictureMaskify) target;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    app.ledButton.setBackgroundResource(R.drawable.leon);
                } else if (action == MotionEvent.ACTION_UP) {
                    app.ledButton.setBackgroundResource(R.drawable.ledoff);
                    // The flag is flipped before the request is changed, so FLASH_MODE follows the
                    // new state: off becomes FLASH_MODE_TORCH and on becomes FLASH_MODE_OFF.
                    app.ledOn = !app.ledOn;
                    app.requestBuilder.set(CaptureRequest.FLASH_MODE, app.ledOn ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
                    app.updateRepeatingRequest();
                    // This overrides the ledoff set just above, so the button ends up showing the
                    // new torch state.
                    app.ledButton.setBackgroundResource(app.ledOn ? R.drawable.leon : R.drawable.ledoff);
                }
                return true;
            case 1:
                PictureMaskify app1 = (PictureMaskify) target;
                int action1 = event.getAction();
                if (action1 == MotionEvent.ACTION_DOWN) {
                    app1.captureButton.setBackgroundResource(R.drawable.capk);
                } else if (action1 == MotionEvent.ACTION_UP) {
                    app1.captureButton.setBackgroundResource(R.drawable.cap);
                    // Without a reader there is no output surface to target, so no capture is
                    // attempted.
                    if (app1.imageReader == null) {
                        Toast.makeText(app1, "ImageReader is not initialized.", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    try {
                        // This replaces the shared requestBuilder field with a still-capture
                        // builder whose only target is the reader surface, one of the surfaces the
                        // session was created with.
                        app1.requestBuilder = app1.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                        app1.requestBuilder.addTarget(app1.imageReader.getSurface());
                        // Centred crop region scaled down by the zoom level
                        int targetWidth = (int) (app1.activeArray.width() / app1.zoomLevel);
                        int targetHeight = (int) (app1.activeArray.height() / app1.zoomLevel);
                        // Example: activeArray 4000x3000 at zoomLevel 2 gives 2000x1500 and offsets
                        // 1000,750, so the region is (1000,750,3000,2250). A zoomLevel below 1
                        // makes the offsets negative.
                        int cropX = (app1.activeArray.width() - targetWidth) / 2;
                        int cropY = (app1.activeArray.height() - targetHeight) / 2;
                        Rect cropRegion = new Rect(cropX, cropY, cropX + targetWidth, cropY + targetHeight);
                        app1.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                        // The result callback is null, so the picture arrives only through the
                        // ImageReader listener on backgroundHandler.
                        app1.captureSession.capture(app1.requestBuilder.build(), null, app1.backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            case 2:
                PictureMaskify app2 = (PictureMaskify) target;
                int action2 = event.getAction();
                if (action2 == MotionEvent.ACTION_DOWN) {
                    app2.openLayout.setBackgroundResource(R.drawable.openk);
                } else if (action2 == MotionEvent.ACTION_UP) {
                    app2.openLayout.setBackgroundResource(R.drawable.open);
                    app2.startActivityForResult(new Intent(app2.instance, ImgDesp.class), 0);
                }
                return true;
            case 3:
                PictureMaskify app3 = (PictureMaskify) target;
                int action3 = event.getAction();
                if (action3 == MotionEvent.ACTION_DOWN) {
                    app3.modeLayout.setBackgroundResource(R.drawable.modek);
                } else if (action3 == MotionEvent.ACTION_UP) {
                    app3.modeLayout.setBackgroundResource(R.drawable.mode);
                    // The camera is reopened so the new mode takes effect. While frontCamera is set,
                    // the LED button is disabled; ledOn is reset only when leaving that mode.
                    app3.frontCamera = !app3.frontCamera;
                    app3.releaseCamera();
                    app3.openCamera();
                    if (app3.frontCamera) {
                        app3.ledButton.setEnabled(false);
                        app3.ledButton.setBackgroundResource(R.drawable.ledoff);
                    } else {
                        app3.ledButton.setEnabled(true);
                        app3.ledButton.setBackgroundResource(R.drawable.ledoff);
                        app3.ledOn = false;
                    }
                }
                return true;
            case 4:
                PictureMaskify app4 = (PictureMaskify) target;
                int action4 = event.getAction();
                if (action4 == MotionEvent.ACTION_DOWN) {
                    app4.abbLayout.setBackgroundResource(R.drawable.abbk);
                } else if (action4 == MotionEvent.ACTION_UP) {
                    app4.abbLayout.setBackgroundResource(R.drawable.abb);
                    app4.startActivity(new Intent(app4, PicMaskAbb.class));
                }
                return true;
            case 5:
                PictureMaskify app5 = (PictureMaskify) target;
                // Every action goes to the scale detector, not just down and up, so it can follow
                // multi-finger gestures.
                app5.scaleDetector.onTouchEvent(event);
                return true;
            default:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long currentTime = System.currentTimeMillis();
                    TapDebouncer debouncer = (TapDebouncer) target;
                    long timeDiff = currentTime - debouncer.lastTapTime;
                    // The window is 0 to 300 ms inclusive since the previous tap, and a negative
                    // gap counts as expired. Example: taps at 1000 and 1250 ms give 250, so armed
                    // stays true from the last tap; a third tap at 1700 gives 450 and clears it
                    // before onTap.
                    boolean tapWindowExpired = !(timeDiff >= 0 && timeDiff <= 300);
                    if (tapWindowExpired) {
                        debouncer.armed = false;
                    }
                    // onTap sees armed true only when this tap follows the previous one within the
                    // window.
                    debouncer.onTap();
                    debouncer.armed = true;
                    // The time is read again after onTap, so the next gap is measured from the end
                    // of this tap's handling.
                    debouncer.lastTapTime = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs.
                return false;
        }
    }
}
