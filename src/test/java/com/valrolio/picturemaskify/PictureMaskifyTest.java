/*
 * Drives the PictureMaskify camera activity under Robolectric, using shadows that record what the
 * activity asks of the camera stack. Device records the session outputs and the looper the session
 * was created on. Session keeps the last repeating and one-shot capture requests. Reader returns a
 * JPEG built by the test. setUp registers a back and a front camera; each test starts the
 * activity, hands it a surface texture, then idles the background and main loopers so the posted
 * camera work runs before it asserts.
 */
package com.valrolio.picturemaskify;

import static android.hardware.camera2.CameraCharacteristics.*;
import static android.hardware.camera2.CaptureRequest.*;
import static android.view.MotionEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.hardware.camera2.*;
import android.media.*;
import android.os.*;
import android.util.Size;
import android.view.*;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PictureMaskifyTest.Device.class, PictureMaskifyTest.Session.class, PictureMaskifyTest.Reader.class})
public class PictureMaskifyTest {
  // Robolectric's camera shadows record nothing; these do.
  @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
  public static class Device extends ShadowCameraDeviceImpl {
    /**
     * Surfaces from the latest createCaptureSession call; static, so it outlives a test and setUp
     * resets it.
     */
    static List<Surface> outputs;
    /**
     * Looper of the thread that asked for the session; the first test compares it with the
     * activity's background looper to show the session is created off the main thread.
     */
    static Looper looper;
    @Implementation protected void createCaptureSession(List<Surface> o, CameraCaptureSession.StateCallback cb, Handler h) throws CameraAccessException {
      outputs = o;
      looper = Looper.myLooper();
      // Hands on to the stock shadow so a session is still created and reaches the activity; later
      // tests rely on captureSession becoming non-null.
      super.createCaptureSession(o, cb, h);
    }
  }

  @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
  public static class Session extends ShadowCameraCaptureSessionImpl {
    /**
     * Latest requests only; each call just stores its request and returns 1, and nothing is sent
     * to a device.
     */
    static CaptureRequest repeating, captured;
    @Implementation protected int setRepeatingRequest(CaptureRequest r, CameraCaptureSession.CaptureCallback c, Handler h) {
      repeating = r;
      return 1;
    }

    @Implementation protected int capture(CaptureRequest r, CameraCaptureSession.CaptureCallback c, Handler h) {
      captured = r;
      return 1;
    }
  }

  // Robolectric's reader cannot hold a JPEG.
  @Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
  public static class Reader extends ShadowNativeImageReader {
    /**
     * Bytes set by deliverJpeg before it fires the listener; every acquired image wraps them.
     */
    static byte[] jpeg;
    /**
     * The image reports a size of 0 and a single plane, so the picture reaches the app only
     * through that plane's bytes.
     */
    @Implementation protected Image acquireNextImage() {
      return new Image() {
        public int getFormat() { return ImageFormat.JPEG; }
        public int getWidth() { return 0; } public int getHeight() { return 0; } public long getTimestamp() { return 0; }
        public int getTransform() { return 0; } public int getScalingMode() { return 0; } public void close() {}
        public Plane[] getPlanes() {
          return new Plane[] {new Plane() {
            public int getRowStride() { return 0; } public int getPixelStride() { return 0; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
          }};
        }
      };
    }
  }

  private ActivityController<PictureMaskify> controller;
  private PictureMaskify app;

  @Before
  public void setUp() {
    // These statics survive between tests, so they are cleared here; otherwise an earlier test's
    // request could satisfy a later assert.
    Session.repeating = Session.captured = null;
    Device.outputs = null;
    // Back camera "0": sensor at 90 degrees, 4000x3000 active array, digital zoom up to 4. Front
    // camera "1": 270 degrees, 1000x750, zoom up to 3. The crop rectangles the tests expect are
    // derived from these numbers.
    camera("0", LENS_FACING_BACK, 90, 4000, 3000, 4f);
    camera("1", LENS_FACING_FRONT, 270, 1000, 750, 3f);
  }

  private void camera(String id, int facing, int orientation, int w, int h, float zoom) {
    var c = ShadowCameraCharacteristics.newCameraCharacteristics();
    var s = shadowOf(c);
    s.set(LENS_FACING, facing);
    // Only the back camera reports a flash; modeSwitchesFrontAndBack expects the LED button to be
    // disabled on the front one.
    s.set(FLASH_INFO_AVAILABLE, facing == LENS_FACING_BACK);
    s.set(SENSOR_ORIENTATION, orientation);
    s.set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, w, h));
    s.set(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, zoom);
    s.set(SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x22, new Size(640, 480)).build());
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera(id, c);
  }

  private void start(boolean granted) {
    if (granted) grant();
    // setup() takes the activity through create, start and resume, so a grant has to come first
    // for the activity to go straight to the camera.
    controller = Robolectric.buildActivity(PictureMaskify.class).setup();
    app = controller.get();
  }

  private static void grant() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
  }

  private void startCamera() {
    start(true);
    showSurface();
  }

  // Calls the texture listener by hand with a 480x640 size, then idles so the camera open and the
  // session setup that this starts can run.
  private void showSurface() {
    var t = new SurfaceTexture(0);
    app.previewView.setSurfaceTexture(t);
    app.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(t, 480, 640);
    idle();
  }

  private void idle() {
    // The background looper goes first, so work it posts back to the main thread is then drained
    // by the main idle.
    shadowOf(app.backgroundThread.getLooper()).idle();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void tap(View v) {
    // A full tap, down then up at (1,1); the LED and other buttons act on the release.
    v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 1, 1, 0));
    v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 1, 1, 0));
  }

  // Two fingers, half-spans apart.
  private void pinch(int... half) {
    // Fingers sit at 1000 - half and 1000 + half, so the span is twice each value. One finger goes
    // down, the second joins at the first span, moves run through every value, and the second
    // finger lifts at the last span.
    touch(ACTION_DOWN, 1, half[0]);
    touch(ACTION_POINTER_2_DOWN, 2, half[0]);
    for (int h : half) touch(ACTION_MOVE, 2, h);
    touch(ACTION_POINTER_2_UP, 2, half[half.length - 1]);
  }

  private void touch(int action, int n, int half) {
    PointerCoords[] c = {new PointerCoords(), new PointerCoords()};
    // Keeping both fingers symmetric about x = 1000 means the pinch centre never moves and only
    // the span changes.
    c[0].x = 1000 - half;
    c[1].x = 1000 + half;
    app.previewView.dispatchTouchEvent(obtain(0, 0, action, n, new int[] {0, 1}, c, 0, 1, 1, 0, 0, 0, 0));
  }

  private void assertLed(int drawable) {
    // getDrawable gives a new object on each call, so the drawables are compared by their shared
    // constant state.
    assertSame(app.getDrawable(drawable).getConstantState(), app.ledButton.getBackground().getConstantState());
  }

  // The camera's part: a 40x20 JPEG, red top-left quarter; returns the file ImgDesp gets.
  private Bitmap deliverJpeg() {
    // 40x20 blue picture whose top-left 20x10 quarter is red.
    var b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    var c = new Canvas(b);
    c.drawColor(Color.BLUE);
    c.clipRect(0, 0, 20, 10);
    c.drawColor(Color.RED);
    var out = new ByteArrayOutputStream();
    // Quality 100 keeps the colours far from the 128 cut-off that red() uses.
    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
    Reader.jpeg = out.toByteArray();
    var r = app.imageReader;
    // The app's listener is read from the reader's mListener field and run on the app's background
    // handler, then idled, as if the reader had fired on that thread.
    ImageReader.OnImageAvailableListener l = ReflectionHelpers.getField(r, "mListener");
    app.backgroundHandler.post(() -> l.onImageAvailable(r));
    idle();
    var next = shadowOf(app).getNextStartedActivity();
    var path = new File(app.getExternalFilesDir(null), "captured_image.jpg").getPath();
    // The editor must be started with the path of captured_image.jpg in the app's external files
    // directory, and that file is what gets decoded.
    assertEquals("ImgDesp " + path, screen(next));
    return BitmapFactory.decodeFile(path);
  }

  private static String screen(Intent i) {
    // The short class name of a component in the app's own package starts with a dot, which
    // substring(1) drops, giving for example "ImgDesp /path".
    return i.getComponent().getShortClassName().substring(1) + " " + i.getStringExtra("imagePath");
  }

  private static boolean red(Bitmap b, int x, int y) {
    // Any pixel whose red channel is above 128 counts as red, which allows for JPEG blur at the
    // colour edge.
    return Color.red(b.getPixel(x, y)) > 128;
  }

  private static Rect crop(CaptureRequest r) {
    return r.get(SCALER_CROP_REGION);
  }

  @Test
  public void grantedCameraOpensBackWithPreview() {
    startCamera();
    // Expected: back camera "0", session created on the background looper with two outputs of
    // which the image reader's surface is the second, and the preview request in automatic control
    // mode.
    assertEquals(asList("0", app.backgroundThread.getLooper(), 2, app.imageReader.getSurface(), CONTROL_MODE_AUTO),
        asList(app.cameraId, Device.looper, Device.outputs.size(), Device.outputs.get(1), Session.repeating.get(CONTROL_MODE)));
  }

  @Test
  public void permissionRequestAnswered() {
    start(false);
    var request = shadowOf(app).getLastRequestedPermission();
    // Request code 200 with result -1, the denied value, must show the toast and finish the
    // activity.
    app.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {-1});
    assertEquals(asList(200, "Camera permission is required.", true),
        asList(request.requestCode, ShadowToast.getTextOfLatestToast(), app.isFinishing()));
    // A second instance is started without the permission; it is granted only now, and the result
    // 0 (granted) followed by a surface must lead to a session.
    start(false);
    grant();
    app.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {0});
    showSurface();
    assertNotNull(app.captureSession);
  }

  @Test
  public void ledReleaseTogglesTorch() {
    startCamera();
    tap(app.ledButton);
    // Read after the first tap, since the second tap replaces the repeating request.
    Object torch = Session.repeating.get(FLASH_MODE);
    assertLed(R.drawable.leon);
    tap(app.ledButton);
    assertEquals(asList(FLASH_MODE_TORCH, FLASH_MODE_OFF), asList(torch, Session.repeating.get(FLASH_MODE)));
    assertLed(R.drawable.ledoff);
  }

  @Test
  public void captureSavesTurnedJpegForEditor() {
    start(true);
    tap(app.captureButton);
    // Before any surface exists there is no image reader, so capture only shows this toast.
    assertEquals("ImageReader is not initialized.", ShadowToast.getTextOfLatestToast());
    showSurface();
    tap(app.captureButton);
    // With no zoom, the crop covers the whole 4000x3000 active array.
    assertEquals(new Rect(0, 0, 4000, 3000), crop(Session.captured));
    var saved = deliverJpeg();
    // Turned 90 degrees: red ends top-right.
    assertEquals(asList(20, 40, true, false), asList(saved.getWidth(), saved.getHeight(), red(saved, 15, 5), red(saved, 5, 5)));
  }

  @Test
  public void modeSwitchesFrontAndBack() {
    startCamera();
    // The LED is turned on before switching: the front camera has no flash, so the button is
    // disabled, and on the way back the LED is off and shows the off drawable.
    tap(app.ledButton);
    tap(app.modeLayout);
    idle();
    assertEquals(asList("1", false, true), asList(app.cameraId, app.ledButton.isEnabled(), app.captureSession != null));
    tap(app.modeLayout);
    idle();
    assertEquals(asList("0", true, false, true), asList(app.cameraId, app.ledButton.isEnabled(), app.ledOn, app.captureSession != null));
    assertLed(R.drawable.ledoff);
  }

  @Test
  public void pinchZoomsAndFocuses() {
    startCamera();
    // Spans go 200, 400, 800. The expected crop is 2000x1500 centred in 4000x3000, that is zoom 2,
    // and a focus trigger goes out as a one-shot capture.
    pinch(100, 200, 400);
    assertEquals(asList(new Rect(1000, 750, 3000, 2250), CONTROL_AF_TRIGGER_START),
        asList(crop(Session.repeating), Session.captured.get(CONTROL_AF_TRIGGER)));
  }

  @Test
  public void openAndAboutStartTheirScreens() {
    start(true);
    tap(app.openLayout);
    // Open starts the editor for a result with no image path; About starts its own screen.
    assertEquals("ImgDesp null", screen(shadowOf(app).getNextStartedActivityForResult().intent));
    tap(app.abbLayout);
    assertEquals("PicMaskAbb null", screen(shadowOf(app).getNextStartedActivity()));
  }

  @Test
  public void pauseReleasesResumeReopens() {
    startCamera();
    tap(app.ledButton);
    var device = app.cameraDevice;
    var thread = app.backgroundThread;
    controller.pause();
    // After pause the old device refuses new requests with IllegalStateException, which shows it
    // was closed.
    assertThrows(IllegalStateException.class, () -> device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
    // Pause drops the session and the reader, ends the background thread and turns the LED off;
    // resume must rebuild the session.
    assertEquals(asList(null, null, false, false), asList(app.captureSession, app.imageReader, thread.isAlive(), app.ledOn));
    assertLed(R.drawable.ledoff);
    controller.resume();
    idle();
    assertNotNull(app.captureSession);
  }

  @Test
  public void zoomClampedToOneAndMax() {
    startCamera();
    // Spans grow from 200 to 3200, past the back camera's maximum of 4, so the crop stops at
    // 4000/4 x 3000/4 = 1000x750 around the centre.
    pinch(100, 200, 1600);
    assertEquals(new Rect(1500, 1125, 2500, 1875), crop(Session.repeating));
    // Shrinking the span from 2000 to 200 would go below 1, so zoom stops at 1 and the crop is the
    // whole array again.
    pinch(1000, 900, 100);
    assertEquals(new Rect(0, 0, 4000, 3000), crop(Session.repeating));
  }

  @Test
  public void frontCaptureCropTruncatedAndMirrored() {
    startCamera();
    tap(app.modeLayout);
    idle();
    pinch(100, 200, 600);
    tap(app.captureButton);
    // 1000x750 at zoom 3.
    assertEquals(new Rect(333, 250, 666, 500), crop(Session.captured));
    var saved = deliverJpeg();
    // Turned 270 degrees and mirrored: red ends bottom-right.
    assertEquals(asList(true, false, false), asList(red(saved, 15, 35), red(saved, 5, 35), red(saved, 15, 5)));
  }
}
