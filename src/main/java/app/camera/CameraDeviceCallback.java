/*
 * Camera2 device callback for the PictureMaskify camera. When the camera opens, it stores the
 * device and creates a one-image JPEG ImageReader and a preview request on the TextureView. It
 * then asks for a capture session covering both surfaces, and CaptureSessionCallback takes over
 * from there. On disconnect or error, the device is closed and the shared field is cleared.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;

import com.valrolio.picturemaskify.PictureMaskify;

import java.util.Arrays;

public final class CameraDeviceCallback extends CameraDevice.StateCallback {
    private final PictureMaskify maskify;

    public CameraDeviceCallback(PictureMaskify maskify) {
        this.maskify = maskify;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        PictureMaskify app = maskify;
        app.cameraDevice = camera;
        Size optimalSize = app.chooseCaptureSize();
        // With maxImages 1, each image must be closed before the image from the next capture can
        // be acquired.
        app.imageReader = ImageReader.newInstance(optimalSize.getWidth(), optimalSize.getHeight(), ImageFormat.JPEG, 1);
        app.imageReader.setOnImageAvailableListener(new CaptureImageListener(app), app.backgroundHandler);
        try {
            SurfaceTexture surfaceTexture = app.previewView.getSurfaceTexture();
            Size previewSize = app.chooseCaptureSize();
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(surfaceTexture);
            app.requestBuilder = app.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            app.requestBuilder.addTarget(surface);
            // The reader surface is included now because a later still request can only target
            // surfaces the session was configured with.
            app.cameraDevice.createCaptureSession(Arrays.asList(surface, app.imageReader.getSurface()), new CaptureSessionCallback(app), app.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        camera.close();
        maskify.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        camera.close();
        // Clearing the field lets CaptureSessionCallback.onConfigured tell that the device is
        // gone.
        maskify.cameraDevice = null;
    }
}
