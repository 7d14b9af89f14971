/*
 * Exercises SwipeDismissDragCallback on a SwipeDismissBehavior, with a 300x100 view laid out at
 * left 100 and top 20, in both LTR and RTL. The tests stand in for the drag helper: they capture
 * the view, offset it and release it, then idle so the settle runs. The three direction values are
 * checked for their clamp ranges, alpha fade, and dismiss or return on release. Two touch tests
 * follow: TapDebouncer behind ButtonTouchListener, and TouchActionHandler posting the popup's
 * runnable t after a hold.
 */
package swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.m2_2;

import app.camera.ButtonTouchListener;
import app.camera.TouchActionHandler;
import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import touch.TapDebouncer;

@RunWith(RobolectricTestRunner.class)
public class SwipeDebouncePopupTest {
    private Activity act;
    private View view;
    private SwipeDismissBehavior behavior = new SwipeDismissBehavior();
    private SwipeDismissDragCallback cb = new SwipeDismissDragCallback(behavior);
    /**
     * Counts runs of the debounced action and of the popup's t.
     */
    private int runs;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The host supports RTL layouts (the manifest leaves supportsRtl unset).
        act.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        FrameLayout row = new FrameLayout(act);
        view = new View(act);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(300, 100);
        // A left margin of 100 and a width of 300 put the view's horizontal span at 100 to 400.
        lp.setMargins(100, 20, 0, 0);
        row.addView(view, lp);
        act.setContentView(row);
        // Lets the layout pass run so the view has its real position before any test reads it.
        idle(100);
        // Linked after layout; swipe() captures through behavior.a as well as through the
        // callback.
        behavior.a.callback = cb;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The drag helper's part: the view laid out at 100..400 is grabbed, moved by dx, let go. */
    private void swipe(int dir, boolean rtl, int dx, float xvel) {
        // Direction 0 allows moving toward the layout's end side, 1 toward its start side, and 2
        // either way, as clampKeepsOneWidthOnAllowedSide shows.
        behavior.d = dir;
        view.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        view.setVisibility(View.VISIBLE);
        idle(100);
        // Capture has to succeed for pointer 0 before the view is moved and released.
        assertTrue(cb.tryCaptureView(view, 0));
        behavior.a.capture(view);
        cb.onViewCaptured(view, 0);
        view.offsetLeftAndRight(dx);
        cb.onViewReleased(view, xvel, 0);
    }

    private int clamp(int dir, boolean rtl, int left) {
        swipe(dir, rtl, 0, 0);
        return cb.clampViewPositionHorizontal(view, left);
    }

    @Test
    public void captureNeedsFreePointerAndSwipeableView() {
        // Once pointer 3 holds the view it may capture again, but pointer 4 may not; the vertical
        // clamp always returns the original top of 20.
        assertTrue(cb.tryCaptureView(view, 3));
        cb.onViewCaptured(view, 3);
        assertTrue(cb.tryCaptureView(view, 3));
        assertFalse(cb.tryCaptureView(view, 4));
        assertEquals(20, cb.clampViewPositionVertical(view, 90));
        SwipeDismissBehavior locked = new SwipeDismissBehavior() {
            @Override public boolean r(View v) { return false; }
        };
        // A behavior whose r() returns false refuses every capture.
        assertFalse(new SwipeDismissDragCallback(locked).tryCaptureView(view, 0));
    }

    @Test
    public void clampKeepsOneWidthOnAllowedSide() {
        // Starting at 100 with width 300, direction 0 in LTR allows 100 to 400, so -50 becomes 100
        // and 900 becomes 400; in RTL the allowed range is -200 to 100.
        assertEquals(100, clamp(0, false, -50));
        assertEquals(400, clamp(0, false, 900));
        assertEquals(-200, clamp(0, true, -900));
        assertEquals(100, clamp(0, true, 300));
        assertEquals(-200, clamp(1, false, -900));
        assertEquals(100, clamp(1, false, 300));
        assertEquals(100, clamp(1, true, -50));
        assertEquals(400, clamp(1, true, 900));
        assertEquals(-200, clamp(2, false, -900));
        assertEquals(400, clamp(2, true, 900));
    }

    @Test
    public void alphaFadesLinearlyBetweenFAndG() {
        behavior.f = 0.1f;
        behavior.g = 0.6f;
        cb.onViewCaptured(view, 0);
        // With f = 0.1 and g = 0.6 of width 300, fading starts at 30 px and ends at 180 px. An
        // offset of 30 gives 1, 105 gives 1 - (105 - 30) / 150 = 0.5, and 180 or more gives 0, in
        // either direction.
        float[][] cases = {{30, 1}, {-105, 0.5f}, {180, 0}, {200, 0}};
        for (float[] c : cases) {
            cb.onViewPositionChanged(view, 100 + (int) c[0], 20);
            assertEquals(c[1], view.getAlpha(), 1e-4f);
        }
    }

    @Test
    public void releaseSettlesAwayOrBack() {
        // Moved by 150, half the width, with no fling, the view settles away to 400 and is hidden;
        // at 149 it settles back to 100.
        swipe(2, false, 150, 0);
        // Straight after release the settle has only started, so the view is between its start and
        // end.
        assertTrue(view.getLeft() > 250 && view.getLeft() < 400);
        idle(1000);
        assertEquals(400, view.getLeft());
        assertEquals(View.GONE, view.getVisibility());

        swipe(2, false, -149, 0);
        idle(1000);
        assertEquals(100, view.getLeft());
        assertEquals(View.VISIBLE, view.getVisibility());

        // In RTL direction 0 allows leftward movement, so a -500 fling dismisses to -200 after
        // only 10 px; the same fling in LTR goes against the allowed side and the view returns.
        swipe(0, true, -10, -500);
        idle(1000);
        assertEquals(-200, view.getLeft());
        assertEquals(View.GONE, view.getVisibility());

        swipe(0, false, -10, -500);
        idle(1000);
        assertEquals(100, view.getLeft());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private MotionEvent ev(int action, float x) {
        // A single-pointer event at (x, 10).
        return MotionEvent.obtain(0, 0, action, x, 10, 0);
    }

    @Test
    public void repeatTapWithin300msIsIgnored() {
        TapDebouncer debouncer = new TapDebouncer(() -> runs++);
        view.setOnTouchListener(new ButtonTouchListener(6, debouncer));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10));
        idle(200);
        // The second release comes 200 ms after the first, inside the 300 ms window, so the action
        // runs only once.
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10));
        assertEquals(1, runs);
        // Moving lastTapTime back by 301 ms puts the next tap outside the window.
        debouncer.lastTapTime -= 301; // System.currentTimeMillis() is the host's clock
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10));
        assertEquals(2, runs);
    }

    @Test
    public void holdInsideShowingPopupPostsTAfter250ms() {
        m2_2 list = new m2_2(act);
        list.t = () -> runs++;
        list.B.setContentView(new View(act));
        list.B.setWidth(200);
        list.B.setHeight(100);
        // The popup has to be showing for a hold to do anything.
        list.B.showAtLocation(act.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        view.setOnTouchListener(new TouchActionHandler(5, list));
        // The touch handler never consumes these events, so the view's dispatch returns false.
        assertFalse(view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 250)));
        assertFalse(view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10)));
        idle(249);
        assertEquals(0, runs);
        // An up before 250 ms removes the pending post, so t still has not run a full second
        // later.
        assertFalse(view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10)));
        idle(1000);
        assertEquals(0, runs);
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10));
        // A fresh down held for exactly 250 ms runs t once.
        idle(250);
        assertEquals(1, runs);
    }
}
