/*
 * A portrait camera screen that shows a Camera2 preview in a TextureView and attaches
 * ButtonTouchListener with indices 0 to 5 to six views: LED, capture, open, mode, about and the
 * preview itself. Camera work runs on a HandlerThread created in onResume and stopped in onPause.
 * onPause also closes the session, device and image reader and resets the LED state. openCamera
 * runs when the texture is already available; otherwise surfaceListener is installed on the view.
 * The public fields (device, session, request builder, zoom, LED flag, camera id) are shared with
 * the callback and listener classes that receive this activity.
 */
package com.valrolio.picturemaskify;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.d_2;

import compat.CompatActivity;

import t2.g_2;

import app.camera.ButtonTouchListener;
import app.camera.CameraDeviceCallback;
import app.camera.PreviewSurfaceListener;
import app.camera.ScaleGestureHandler;

public class PictureMaskify extends CompatActivity  {

    public TextureView previewView;
    public RelativeLayout ledButton;
    public RelativeLayout captureButton;
    public RelativeLayout openLayout;
    public RelativeLayout modeLayout;
    public RelativeLayout abbLayout;


    /**
     * -- Camera 2 API Variables --
     */
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder requestBuilder;
    public Handler backgroundHandler;
    public HandlerThread backgroundThread;
    public String cameraId;
    /**
     * Set to this activity in onCreate.
     */
    public PictureMaskify instance;
    public CameraManager cameraManager;
    public ImageReader imageReader;
    public boolean frontCamera = false;
    public ScaleGestureDetector scaleDetector;
    public boolean ledOn = false;
    /**
     * Starts at 1.0; maxZoom and activeArray are not set in this class.
     */
    public float zoomLevel = 1.0f;
    public float maxZoom;
    public Rect activeArray;

    /**
     * Built during field initialization with this activity, so both exist before onCreate or
     * onResume hand them out.
     */
    public final CameraDeviceCallback cameraStateCallback = new CameraDeviceCallback(this);
    public final PreviewSurfaceListener surfaceListener = new PreviewSurfaceListener(this);

    /**
     * Closes the session before the device it was created on, then the reader, nulling each one so
     * a repeated call does nothing.
     */
    public final void releaseCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.picmask);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        instance = this;

        previewView = findViewById(R.id.textureView);
        ledButton = findViewById(R.id.layled);
        captureButton = findViewById(R.id.laycap);
        openLayout = findViewById(R.id.layop);
        modeLayout = findViewById(R.id.laymode);
        abbLayout = findViewById(R.id.layabb);

        // This detector is kept on the activity, while the preview's own touches go to the
        // ButtonTouchListener with index 5.
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureHandler(this));

        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        ledButton.setOnTouchListener(new ButtonTouchListener(0,this));

       captureButton.setOnTouchListener(new ButtonTouchListener(1,this));

        openLayout.setOnTouchListener(new ButtonTouchListener(2,this));

        modeLayout.setOnTouchListener(new ButtonTouchListener(3,this));
        abbLayout.setOnTouchListener(new ButtonTouchListener(4,this));
        previewView.setOnTouchListener(new ButtonTouchListener(5, this));

        // When g_2.a reports PERMISSION_GRANTED for the camera, the surface listener is installed;
        // otherwise g_2.p is called with the camera permission and code 200, the code
        // onRequestPermissionsResult checks.
        if (g_2.a(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            previewView.setSurfaceTextureListener(surfaceListener);
        } else {
            g_2.p(this,new String[]{Manifest.permission.CAMERA}, 200);
        }
    }


    @Override
    public final void onPause() {
        // releaseCamera runs first, while backgroundHandler still exists.
        releaseCamera();
        if (backgroundThread != null) {
            // quitSafely lets already queued messages run, and join waits for the thread to end
            // before the handler references are cleared; if join is interrupted both stay set.
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
        super.onPause();
        // The LED button is re-enabled and shown in its off image to match ledOn being reset to
        // false.
        ledButton.setEnabled(true);
        ledButton.setBackgroundResource(R.drawable.ledoff);

        ledOn = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh thread on each resume pairs with the one onPause stops; backgroundHandler must
        // exist before openCamera posts to it.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // When the surface texture already exists, as after returning from pause, the listener's
        // available callback does not fire again, so the camera is opened directly.
        if (previewView.isAvailable()) {
            openCamera();
        } else {
            previewView.setSurfaceTextureListener(surfaceListener);
        }
    }

    /**
     * Returns the first SurfaceTexture output size that fits within 1920x1080, in the order the
     * map lists them, which is not necessarily the largest. Example: sizes [4000x3000, 1920x1080,
     * 1280x720] give 1920x1080. Falls back to 1280x720 when none fits or a CameraAccessException
     * is thrown; cameraId must already be set.
     */
    public final Size chooseCaptureSize() {
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            for (Size size : map.getOutputSizes(SurfaceTexture.class))
                if (size.getWidth() <= 1920 && size.getHeight() <= 1080) return size;
        } catch (CameraAccessException e) { e.printStackTrace(); }
        return new Size(1280, 720);
    }


    public final void openCamera() {
        try {
            // Returns without doing anything when g_2.a does not report the camera permission as
            // granted; the remaining work is the d_2 task posted to the background thread.
            if (g_2.a(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return;
            backgroundHandler.post(new d_2(13, this));
        } catch (Exception e) { e.printStackTrace(); }
    }

    public final void updateRepeatingRequest() {
        // Does nothing until both device and session exist. CONTROL_MODE_AUTO is set before each
        // build, and the new repeating request replaces the previous one with no capture callback.
        if (cameraDevice == null || captureSession == null) return;
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        try {
            // IllegalStateException is caught along with CameraAccessException because
            // setRepeatingRequest throws it on a closed session.
            captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) { e.printStackTrace(); }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onRequestPermissionsResult(int code, String[] p, int[] res) {
        super.onRequestPermissionsResult(code, p, res);
        if (code == 200) {
            // An empty result array, as when the request is interrupted, is handled like a denial:
            // a toast is shown and the activity finishes.
            if (res.length > 0 && res[0] == PackageManager.PERMISSION_GRANTED) {
                if (previewView.isAvailable()) {
                    // When granted with the surface ready, openCamera is called and the activity
                    // is recreated; otherwise the surface listener is installed.
                    openCamera();recreate();
                } else previewView.setSurfaceTextureListener(surfaceListener);
            } else {
                Toast.makeText(this, "Camera permission is required.", Toast.LENGTH_SHORT).show(); finish();
            }
        }
    }
}
