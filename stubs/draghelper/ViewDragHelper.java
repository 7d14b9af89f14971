// Stand-in for AndroidX's ViewDragHelper, reduced to settling: it moves the captured view a step
// toward a target on each call and reports whether it still has further to go.
package draghelper;

import android.view.View;

public final class ViewDragHelper {
    /** Smallest step, in pixels, taken per call while the view is away from its target. */
    public static final int MIN_STEP = 4;

    /** The view being dragged or settled, or null. */
    public View captured;
    /** Told of every move when set, so it can follow the view (e.g. fade it). */
    public DragCallback callback;
    public int targetLeft;
    public int targetTop;

    public void capture(View view) {
        this.captured = view;
    }

    /** Starts settling the captured view toward (left, top); true while it still moves. */
    public boolean q(int left, int top) {
        this.targetLeft = left;
        this.targetTop = top;
        return continueSettling();
    }

    /** Takes one step toward the target; true while the view is not there yet. */
    public boolean continueSettling() {
        View view = captured;
        if (view == null) {
            return false;
        }
        int dx = step(targetLeft - view.getLeft());
        int dy = step(targetTop - view.getTop());
        if (dx != 0) {
            view.offsetLeftAndRight(dx);
        }
        if (dy != 0) {
            view.offsetTopAndBottom(dy);
        }
        if ((dx != 0 || dy != 0) && callback != null) {
            callback.onViewPositionChanged(view, view.getLeft(), view.getTop());
        }
        return view.getLeft() != targetLeft || view.getTop() != targetTop;
    }

    /** A third of the remaining distance, at least MIN_STEP, never past the target. */
    private static int step(int remaining) {
        int size = Math.min(Math.abs(remaining), Math.max(MIN_STEP, Math.abs(remaining) / 3));
        return remaining < 0 ? -size : size;
    }
}
