/*
 * Exercises the image editor ImgDesp through real touch events under Robolectric with native
 * graphics. setUp writes a 200 by 200 gradient JPEG and starts the editor on it. orig copies the
 * decoded bitmap, so pixel checks compare against what JPEG decoding produced rather than against
 * the generated array. Helpers synthesise taps, drags and two-finger pinches, read background
 * resource ids and render views, so tests can assert on tool state, toasts, started intents and
 * exact pixels. View and bitmap coordinates agree until a test pans, zooms or sets the matrix.
 */
package com.valrolio.picturemaskify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgDespTest {
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private ImgDesp a;
    private Bitmap orig;
    private long t;

    @Before
    public void setUp() throws Exception {
        int[] px = new int[200 * 200];
        // Red follows x, green follows y and blue is 255 minus x, so neighbouring columns and rows
        // differ and a moved or averaged pixel shows up.
        for (int p = 0; p < px.length; p++) px[p] = Color.rgb(p % 200, p / 200, 255 - p % 200);
        try (OutputStream o = new FileOutputStream(new File(dir, "in.jpg"))) {
            Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        a = start(true);
        // An immutable copy, so later edits to imageBitmap cannot change the reference.
        orig = a.imageBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private ImgDesp start(boolean image) {
        Intent i = new Intent();
        if (image) i.putExtra("imagePath", new File(dir, "in.jpg").getPath());
        ImgDesp d = Robolectric.buildActivity(ImgDesp.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private void ev(View v, int action, float x, float y) {
        // Actions 0, 1 and 2 are DOWN, UP and MOVE; each event is 20 ms after the previous one
        // across the whole test, while downTime stays 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, action, x, y, 0));
    }

    private void tap(View v) {
        ev(v, 0, 5, 5);
        ev(v, 1, 5, 5);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        ev(a.imageView, 0, x0, y0);
        ev(a.imageView, 2, (x0 + x1) / 2, (y0 + y1) / 2);
        ev(a.imageView, 2, x1, y1);
        ev(a.imageView, 1, x1, y1);
    }

    private void pinch(int action, float half) {
        MotionEvent.PointerCoords p = new MotionEvent.PointerCoords(), q = new MotionEvent.PointerCoords();
        // Both pointers sit on row 120, centred on x 160, with a span of twice half.
        p.x = 160 - half;
        q.x = 160 + half;
        p.y = q.y = 120;
        a.imageView.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, action, 2, new int[] {0, 1},
                new MotionEvent.PointerCoords[] {p, q}, 0, 1, 1, 0, 0, 0, 0));
    }

    private static int res(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static void tools(ImgDesp d, boolean on, int... ids) {
        View[] v = {d.selectLayout, d.penLayout, d.pixelLayout, d.cropLayout, d.saveLayout};
        for (int i = 0; i < v.length; i++) {
            assertEquals(on, v[i].isEnabled());
            assertEquals(ids[i], res(v[i]));
        }
    }

    private static void near(int want, int got) {
        // Compares blue, green and red, one byte each at shifts 0, 8 and 16, within 12 levels to
        // absorb JPEG error; alpha is ignored.
        for (int s = 0; s < 24; s += 8) assertEquals(want >> s & 255, got >> s & 255, 12);
    }

    private int swatch() {
        return ((ColorDrawable) a.colorLayout.getBackground()).getColor();
    }

    private Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void startWithImageShowsItAndEnablesTools() {
        assertEquals(200, a.imageBitmap.getWidth());
        // View pixel (60,70) shows bitmap pixel (60,70), so the image is drawn unscaled at the
        // origin.
        assertEquals(orig.getPixel(60, 70), shot(a.imageView).getPixel(60, 70));
        tools(a, true, R.drawable.mag, R.drawable.pen, R.drawable.pix, R.drawable.crop, R.drawable.save);
        // Without an image path, or with a path to a missing file, no bitmap loads and all five
        // tools are disabled with their k icons.
        ImgDesp empty = start(false);
        assertNull(empty.imageBitmap);
        tools(empty, false, R.drawable.magk, R.drawable.penk, R.drawable.pixk, R.drawable.cropk, R.drawable.savek);
        empty = Robolectric.buildActivity(ImgDesp.class, new Intent().putExtra("imagePath", dir + "/none.jpg")).setup().get();
        assertNull(empty.imageBitmap);
        tools(empty, false, R.drawable.magk, R.drawable.penk, R.drawable.pixk, R.drawable.cropk, R.drawable.savek);
    }

    @Test
    public void openPicksAndLoadsImage() throws Exception {
        a = start(false);
        tap(a.openLayout);
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A missing file, then a file of plain text, must each fail with the same toast and leave
        // no bitmap.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "none.jpg"))));
        assertEquals("Failed to load image!", ShadowToast.getTextOfLatestToast());
        assertNull(a.imageBitmap);
        try (OutputStream o = new FileOutputStream(new File(dir, "text.jpg"))) {
            o.write("not an image".getBytes());
        }
        // Resetting the toast record keeps the first failure's toast from satisfying the next
        // check.
        ShadowToast.reset();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "text.jpg"))));
        assertEquals("Failed to load image!", ShadowToast.getTextOfLatestToast());
        assertNull(a.imageBitmap);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "in.jpg"))));
        assertTrue(orig.sameAs(a.imageBitmap));
        assertSame(a.imageBitmap, a.imageView.sourceBitmap);
        tools(a, true, R.drawable.mag, R.drawable.pen, R.drawable.pix, R.drawable.crop, R.drawable.save);
    }

    @Test
    public void selectModeSetsAndClearsSelection() {
        tap(a.selectLayout);
        assertEquals(R.drawable.sel, res(a.selectLayout));
        drag(10, 20, 60, 50);
        assertEquals(new RectF(10, 20, 60, 50), a.selectionRect);
        assertEquals(new RectF(10, 20, 60, 50), a.imageView.selectionRect);
        tap(a.selectLayout);
        assertEquals(R.drawable.mag, res(a.selectLayout));
        // Tapping select again leaves select mode and empties the view's selection, so pixelating
        // then has nothing to work on.
        assertTrue(a.imageView.selectionRect.isEmpty());
        tap(a.pixelLayout);
        assertEquals("No area selected!", ShadowToast.getTextOfLatestToast());
        assertTrue(orig.sameAs(a.imageBitmap));
    }

    @Test
    public void pixelateMakesBlocksOfSeekBarSize() {
        a.pixelationSeekBar.setProgress(20);
        tap(a.selectLayout);
        // Selects columns 20 to 79 and rows 40 to 79, and with size 20 the blocks start at the
        // selection's corner. So (20,40) and (39,59) share the first block, (39,40) and (40,40)
        // straddle a boundary, and columns 19 and 80 lie just outside.
        drag(20, 40, 80, 80);
        tap(a.pixelLayout);
        Bitmap b = a.imageBitmap;
        assertEquals(b.getPixel(20, 40), b.getPixel(39, 59));
        assertEquals(b.getPixel(60, 60), b.getPixel(79, 79));
        assertNotEquals(b.getPixel(39, 40), b.getPixel(40, 40));
        assertEquals(orig.getPixel(19, 40), b.getPixel(19, 40));
        assertEquals(orig.getPixel(80, 79), b.getPixel(80, 79));
        // A restart keeps the pixel size and the seek bar at 20, but not the selection.
        a = start(true);
        assertEquals(20, a.pixelSize);
        assertEquals(20, a.pixelationSeekBar.getProgress());
        tap(a.pixelLayout);
        assertEquals("No area selected!", ShadowToast.getTextOfLatestToast());
        a.pixelationSeekBar.setProgress(0);
        // Size 0 also survives a restart, and it then leaves the selected pixels unchanged.
        a = start(true);
        assertEquals(0, a.pixelationSeekBar.getProgress());
        Bitmap before = a.imageBitmap.copy(Bitmap.Config.ARGB_8888, false);
        tap(a.selectLayout);
        drag(20, 40, 80, 80);
        tap(a.pixelLayout);
        assertTrue(before.sameAs(a.imageBitmap));
    }

    @Test
    public void cropKeepsSelectedArea() {
        tap(a.selectLayout);
        // This rectangle starts right of the 200-pixel-wide image, so the crop is rejected and the
        // size kept.
        drag(220, 30, 300, 90);
        tap(a.cropLayout);
        assertEquals("Invalid crop area!", ShadowToast.getTextOfLatestToast());
        assertEquals(200, a.imageBitmap.getWidth());
        // Still in select mode, this drag selects (20,30)-(120,90). The crop is 100 by 60, bitmap
        // (20,30) becomes (0,0) and (119,89) becomes (99,59), so the right and bottom edges are
        // exclusive.
        drag(20, 30, 120, 90);
        tap(a.cropLayout);
        assertEquals(100, a.imageBitmap.getWidth());
        assertEquals(60, a.imageBitmap.getHeight());
        assertEquals(orig.getPixel(20, 30), a.imageBitmap.getPixel(0, 0));
        assertEquals(orig.getPixel(119, 89), a.imageBitmap.getPixel(99, 59));
        // A crop consumes the selection, so a second crop finds none.
        tap(a.cropLayout);
        assertEquals("No area selected!", ShadowToast.getTextOfLatestToast());
        assertEquals(100, a.imageBitmap.getWidth());
    }

    @Test
    public void penDrawsAtImagePixelsAfterPan() {
        // With no tool chosen, this drag pans the image by (30,20).
        drag(100, 100, 130, 120);
        tap(a.penLayout);
        assertEquals(View.VISIBLE, a.colorPickLayout.getVisibility());
        a.penSizeSeekBar.setProgress(8);
        assertEquals("8", a.penSizeText.getText().toString());
        // The view stroke from (80,70) to (130,70) maps back through the pan to bitmap row 50,
        // columns 50 to 100. Size 8 reaches row 53 but not row 58, and row 70, where an unpanned
        // stroke would land, stays clear.
        drag(80, 70, 130, 70);
        Bitmap d = a.imageView.drawingBitmap;
        assertEquals(Color.RED, d.getPixel(75, 50));
        assertEquals(Color.RED, d.getPixel(75, 53));
        assertEquals(0, d.getPixel(75, 58));
        assertEquals(0, d.getPixel(75, 70));
        tap(a.penLayout);
        assertEquals(View.INVISIBLE, a.colorPickLayout.getVisibility());
    }

    @Test
    public void coloursFromBarAndGrid() {
        int c = 0xFF00FF7F;
        tap(a.penLayout);
        ev(a.colorSeekBar, 0, 20, 110);
        assertEquals(c, swatch());
        assertEquals(c, a.imageView.drawingPaint.getColor());
        assertEquals(c, a.colorGrid.selectedColor);
        // Touching the grid at (20,20) stores the current colour in that cell. After the bar moves
        // to white, touching the cell again brings that colour back to the swatch and the pen and
        // closes the colour panel.
        ev(a.colorGrid, 0, 20, 20);
        ev(a.colorSeekBar, 0, 20, 0);
        assertEquals(Color.WHITE, swatch());
        ev(a.colorGrid, 0, 20, 20);
        assertEquals(c, swatch());
        assertEquals(c, a.imageView.drawingPaint.getColor());
        assertEquals(View.INVISIBLE, a.colorPickLayout.getVisibility());
        // The stored cell survives a restart. A touch at (200,200) then resets cell [0][0] to
        // unset white, and that state persists too.
        a = start(true);
        assertEquals(c, a.colorGrid.colors[0][0]);
        ev(a.colorGrid, 0, 200, 200);
        assertFalse(a.colorGrid.colorSet[0][0]);
        assertEquals(Color.WHITE, a.colorGrid.colors[0][0]);
        assertFalse(start(true).colorGrid.colorSet[0][0]);
    }

    @Test
    public void undoRevertsStrokeOrPixelate() {
        // The two empty-undo toasts differ: before any tool is chosen the text has no exclamation
        // mark, and in select mode it has one.
        tap(a.undoLayout);
        assertEquals("Nothing to undo", ShadowToast.getTextOfLatestToast());
        tap(a.penLayout);
        drag(50, 50, 100, 50);
        assertEquals(Color.RED, a.imageView.drawingBitmap.getPixel(75, 50));
        tap(a.undoLayout);
        assertEquals(0, a.imageView.drawingBitmap.getPixel(75, 50));
        tap(a.selectLayout);
        tap(a.undoLayout);
        assertEquals("Nothing to undo!", ShadowToast.getTextOfLatestToast());
        drag(20, 20, 100, 100);
        // Pixelating (20,20)-(100,100) changes the image, and undo restores it exactly.
        tap(a.pixelLayout);
        assertFalse(orig.sameAs(a.imageBitmap));
        tap(a.undoLayout);
        assertTrue(orig.sameAs(a.imageBitmap));
        drag(20, 20, 100, 100);
        // Choosing pen ends select mode: its icon reverts, and the last pixelate check finds no
        // selection.
        tap(a.penLayout);
        assertEquals(R.drawable.mag, res(a.selectLayout));
        drag(50, 50, 100, 50);
        tap(a.undoLayout);
        assertEquals(0, a.imageView.drawingBitmap.getPixel(75, 50));
        tap(a.pixelLayout);
        assertEquals("No area selected!", ShadowToast.getTextOfLatestToast());
        assertTrue(orig.sameAs(a.imageBitmap));
    }

    @Test
    public void saveWritesMergedJpeg() {
        tap(a.penLayout);
        a.penSizeSeekBar.setProgress(10);
        drag(50, 50, 150, 50);
        tap(a.saveLayout);
        Intent save = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("image/jpeg", save.getType());
        assertEquals("my_image.jpg", save.getStringExtra(Intent.EXTRA_TITLE));
        File out = new File(dir, "out.jpg"), no = new File(dir, "no.jpg");
        // A cancelled result must write nothing even though it carries a target.
        shadowOf(a).receiveResult(save, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(no)));
        assertFalse(no.exists());
        shadowOf(a).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        assertEquals("Image saved successfully!", ShadowToast.getTextOfLatestToast());
        Bitmap b = BitmapFactory.decodeFile(out.getPath());
        assertEquals(200, b.getHeight());
        // The stroke on row 50 is merged into the saved file while row 120 keeps the original;
        // near() allows for JPEG loss.
        near(Color.RED, b.getPixel(100, 50));
        near(orig.getPixel(100, 120), b.getPixel(100, 120));
    }

    @Test
    public void zoomAndPanMoveImage() {
        drag(100, 100, 130, 120);
        ev(a.imageView, 0, 60, 120);
        // The first finger went down at (60,120), the left pointer's spot. The second finger joins
        // with a 200 span, then the moves widen it to 240 and 336.
        pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100);
        pinch(MotionEvent.ACTION_MOVE, 120);
        pinch(MotionEvent.ACTION_MOVE, 168);
        // bitmap (100,100): panned to (130,120), then scaled 1.4 about (160,120)
        near(orig.getPixel(100, 100), shot(a.imageView).getPixel(118, 120));
        // 118 = 160 + (130 - 160) x 1.4, and 1.4 is 336 / 240, so the span at pointer-down does
        // not count toward the scale. The image's right edge lands at 160 + (230 - 160) x 1.4 =
        // 258, which leaves x 300 transparent.
        assertEquals(0, shot(a.imageView).getPixel(300, 100));
        float[] p = {100, 100};
        a.imageView.imageMatrix.mapPoints(p);
        assertEquals(118, p[0], 0.01);
        assertEquals(120, p[1], 0.01);
    }

    @Test
    public void selectionMapsThroughZoomAndClampsToImage() {
        // View = bitmap x 0.5 + 40, so a view point maps back to the bitmap as (v - 40) x 2.
        a.imageView.imageMatrix.setScale(0.5f, 0.5f);
        a.imageView.imageMatrix.postTranslate(40, 40);
        tap(a.selectLayout);
        // Dragging from bottom-right to top-left must still give a normalised rectangle.
        drag(300, 240, 20, 50);
        assertEquals(new RectF(20, 50, 300, 240), a.selectionRect);
        // bitmap (-40,20)-(520,400) clamps to (0,20)-(200,200)
        tap(a.pixelLayout);
        Bitmap b = a.imageBitmap;
        // Blocks of the default size 10 start at the clamped corner (0,20) and end flush at
        // (199,199); row 19, above the area, is untouched.
        assertEquals(b.getPixel(0, 20), b.getPixel(9, 29));
        assertEquals(b.getPixel(190, 190), b.getPixel(199, 199));
        assertEquals(orig.getPixel(5, 19), b.getPixel(5, 19));
        int c = b.getPixel(0, 20);
        drag(300, 240, 20, 50);
        tap(a.cropLayout);
        // The same clamp gives a 200 by 180 crop whose first pixel is the first block's colour.
        assertEquals(200, a.imageBitmap.getWidth());
        assertEquals(180, a.imageBitmap.getHeight());
        assertEquals(c, a.imageBitmap.getPixel(0, 0));
    }

    @Test
    public void colourBarPicksDrawnColourAndClamps() {
        int drawn = shot(a.colorSeekBar).getPixel(20, 40);
        // The picked colour matches what the bar draws at that point within 12 per channel. Above
        // the top the pick clamps to white, and below the bottom it clamps to black.
        ev(a.colorSeekBar, 0, 20, 40);
        near(drawn, swatch());
        ev(a.colorSeekBar, 2, 20, -30);
        assertEquals(Color.WHITE, swatch());
        ev(a.colorSeekBar, 2, 20, 300);
        assertEquals(Color.BLACK, swatch());
    }

    @Test
    public void gridCellsFollowTouchAndWhiteCountsAsSet() {
        ev(a.colorSeekBar, 0, 20, -30);
        // A touch at (200,20) sets cell [0][4] and one at (20,200) sets [4][0], so the first index
        // follows y and the second follows x. White from the bar counts as a set colour.
        ev(a.colorGrid, 0, 200, 20);
        ev(a.colorGrid, 0, 20, 200);
        assertTrue(a.colorGrid.colorSet[0][4] && a.colorGrid.colorSet[4][0]);
        ev(a.colorSeekBar, 0, 20, 300);
        // Touching the white cell while black is chosen picks white rather than overwriting the
        // cell.
        ev(a.colorGrid, 0, 200, 20);
        assertEquals(Color.WHITE, swatch());
        assertEquals(Color.WHITE, a.colorGrid.colors[0][4]);
    }
}
