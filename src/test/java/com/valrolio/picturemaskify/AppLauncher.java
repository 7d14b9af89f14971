/*
 * Drives the app end to end under Robolectric with native graphics, faking both the device and the
 * display. One back camera is registered before launch so that the camera screen's open step finds
 * a match. The loop then pops each intent the current activity started and builds that activity
 * with it. For the camera screen it also feeds a preview surface and drains the camera thread
 * before drawing. The run ends when an activity has started nothing further.
 */
package com.valrolio.picturemaskify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here: Robolectric plays the Android host. It launches Splash as the launcher
 * would, lets the 5 s splash run out, follows each activity started and writes a screenshot of
 * each screen reached to target/screens/<Activity>.png. Not run by a plain `mvn test`; run it with
 * `mvn -B test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device's part: a back camera, and the user grants the camera permission.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(back);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // The 4000 by 3000 active array and the 4x zoom limit are what the camera-open step copies
        // into activeArray and maxZoom.
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // 0x22 is the implementation-defined format that getOutputSizes(SurfaceTexture.class) asks for.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x22, new Size(1920, 1080)).build());
        // Registered as id "0", so the camera list holds this one back-facing camera.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        // Without the grant, openCamera would throw SecurityException, which the open step only
        // prints.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, Splash.class.getName());
        Activity current = Robolectric.buildActivity(Splash.class, launch).setup().get();
        screenshot(current);
        // Advances the main clock past the 5 s splash so its timer fires and starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            // Resolves the started component's class by name so Robolectric can build it with the
            // very intent it was started with.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
            if (current instanceof PictureMaskify) {
                // The display's part: the preview's surface becomes available.
                PictureMaskify camera = (PictureMaskify) current;
                camera.previewView.setSurfaceTexture(new SurfaceTexture(0));
                // Robolectric never makes the surface available on its own, so the listener is
                // called by hand with a portrait 1080 by 1920 size.
                camera.surfaceListener.onSurfaceTextureAvailable(camera.previewView.getSurfaceTexture(), 1080, 1920);
                // Drains the camera thread's looper in three rounds so the camera-open step and
                // the work queued after it run before the screenshot.
                for (int i = 0; i < 3; i++) {
                    shadowOf(camera.backgroundThread.getLooper()).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(current);
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a root that has not been laid out
        // still yields a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by the activity's simple class name, so a second visit to the same screen
        // overwrites its earlier image.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName());
    }
}
