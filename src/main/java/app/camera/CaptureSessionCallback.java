/*
 * Receives the outcome of session creation: on success it stores the session and starts the
 * repeating request, and on failure it only shows a toast.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.widget.Toast;

import com.valrolio.picturemaskify.PictureMaskify;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    private final PictureMaskify maskify;

    public CaptureSessionCallback(PictureMaskify maskify) {
        this.maskify = maskify;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        PictureMaskify app = maskify;
        // CameraDeviceCallback may have closed and cleared the device before configuration
        // finished.
        if (app.cameraDevice == null) return;
        app.captureSession = session;
        app.updateRepeatingRequest();
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        Toast.makeText(maskify, "Configuration failed.", Toast.LENGTH_SHORT).show();
    }
}
