/*
 * Handles each JPEG from the camera's ImageReader. It decodes the image, rotates it to match the
 * display and mirrors it for a front lens. It then writes the result as captured_image.jpg in the
 * app's external files directory and opens ImgDesp with that path in the imagePath extra. It runs
 * on backgroundHandler, where CameraDeviceCallback registers it.
 */
package app.camera;

import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import com.valrolio.picturemaskify.ImgDesp;
import com.valrolio.picturemaskify.PictureMaskify;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public final class CaptureImageListener implements ImageReader.OnImageAvailableListener {
    private final PictureMaskify maskify;

    public CaptureImageListener(PictureMaskify maskify) {
        this.maskify = maskify;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        PictureMaskify app = maskify;
        Image image = reader.acquireNextImage();
        // A JPEG image has one plane holding the whole compressed file, so the remaining bytes of
        // the first plane are the complete JPEG.
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer byteBuffer = plane.getBuffer();
        byte[] byteArray = new byte[byteBuffer.remaining()];
        byteBuffer.get(byteArray);
        android.graphics.Bitmap originalBitmap = android.graphics.BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        int cameraRotation = 0;
        try {
            // If reading the characteristics throws, cameraRotation stays 0 and the image is not
            // rotated.
            cameraRotation = app.cameraManager.getCameraCharacteristics(app.cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);
            int deviceRotation = app.getWindowManager().getDefaultDisplay().getRotation();
            int rotationDegrees;
            switch (deviceRotation) {
                case Surface.ROTATION_0:
                    rotationDegrees = 0;
                    break;
                case Surface.ROTATION_90:
                    rotationDegrees = 90;
                    break;
                case Surface.ROTATION_180:
                    rotationDegrees = 180;
                    break;
                case Surface.ROTATION_270:
                    rotationDegrees = 270;
                    break;
                default:
                    rotationDegrees = 0;
                    break;
            }
            // Adding 360 keeps the value non-negative before the modulo. Example: sensor 90 with
            // the display at ROTATION_0 gives 90, and sensor 0 at ROTATION_270 gives (0 - 270 +
            // 360) % 360 = 90.
            cameraRotation = (cameraRotation - rotationDegrees + 360) % 360;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        if (cameraRotation != 0) {
            matrix.postRotate(cameraRotation);
        }
        try {
            int lensFacing = app.cameraManager.getCameraCharacteristics(app.cameraId).get(CameraCharacteristics.LENS_FACING);
            if (lensFacing == CameraMetadata.LENS_FACING_FRONT) {
                // Because it is applied after the rotation, this flips the already rotated image
                // left to right.
                matrix.postScale(-1, 1);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        android.graphics.Bitmap rotatedBitmap = android.graphics.Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        // Closing the image frees the reader's single slot for the next capture; the pixels
        // already live in the bitmaps.
        image.close();
        // Every capture uses the same name, so each one overwrites the last.
        File imageFile = new File(app.getExternalFilesDir(null), "captured_image.jpg");
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            rotatedBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            // The editor is not opened on a missing, partial or stale file.
            e.printStackTrace();
            return;
        }
        String imagePath = imageFile.getAbsolutePath();
        Intent intent = new Intent(app, ImgDesp.class);
        intent.putExtra("imagePath", imagePath);
        app.startActivity(intent);
    }
}
