/*
 * Runs one numbered step for PictureMaskify, with target as the activity, and only step 13 does
 * anything. It walks the camera id list in order and takes the first camera whose LENS_FACING
 * matches the wanted side. It records that camera's id, active array and maximum digital zoom on
 * the activity, then opens it with the activity's state callback on its background handler.
 */
package androidx.activity;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.valrolio.picturemaskify.PictureMaskify;

/**
 * A step posted to PictureMaskify's background handler; the number picks it. 13 opens the camera:
 * the back-facing one, or the front-facing one while frontCamera is set.
 */
public final class d_2 implements Runnable {
    public final int step;
    public final Object target;

    public d_2(int step, Object target) {
        this.step = step;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (step) {
            case 13: {
                PictureMaskify app = (PictureMaskify) target;
                CameraManager manager = app.cameraManager;
                int facing = app.frontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
                try {
                    for (String id : manager.getCameraIdList()) {
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        // LENS_FACING can be absent, so a null is skipped rather than unboxed.
                        if (lensFacing != null && lensFacing == facing) {
                            // chooseCaptureSize, the zoom and the capture read these three fields.
                            app.cameraId = id;
                            app.activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                            app.maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                            manager.openCamera(id, app.cameraStateCallback, app.backgroundHandler);
                            // Stops at the first match, so each run opens at most one camera.
                            return;
                        }
                    }
                } catch (CameraAccessException | SecurityException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
