/*
 * A drag-helper callback that lets a view move only sideways, fading it as it goes and then either
 * dismissing it or returning it, as set by the SwipeDismissBehavior fields. onViewCaptured records
 * the pointer and the view's starting left edge. The clamp and position callbacks measure from
 * that edge, limiting travel to one view width and fading alpha with distance. onViewReleased
 * chooses dismiss or return and settles the view, posting a runnable for the next animation frame
 * when the behavior's call allows it.
 */
package swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.m0_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import draghelper.DragCallback;

public final class SwipeDismissDragCallback extends DragCallback {
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer is captured; tryCaptureView then accepts any pointer, and otherwise only
     * the captured one.
     */
    public int activePointerId = -1;
    /**
     * The left edge at capture, which all clamp, fade and release math measures from.
     */
    public int startLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        // Right-to-left mirrors the allowed side.
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int min;
        int max;
        int swipeDirection = this.behavior.d;
        // Value 0 limits travel to one side (right in LTR, left in RTL), 1 to the other side, and
        // any other value allows both. For example, with startLeft 100, width 300, LTR and value 0
        // the range is [100, 400], so a drag to 50 returns 100.
        if (swipeDirection == 0) {
            if (isRtl) {
                min = this.startLeft - view.getWidth();
                max = this.startLeft;
            } else {
                min = this.startLeft;
                max = min + view.getWidth();
            }
        } else if (swipeDirection != 1) {
            min = this.startLeft - view.getWidth();
            max = this.startLeft + view.getWidth();
        } else if (isRtl) {
            min = this.startLeft;
            max = min + view.getWidth();
        } else {
            min = this.startLeft - view.getWidth();
            max = this.startLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top keeps the vertical position fixed.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int activePointerId) {
        this.activePointerId = activePointerId;
        this.startLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // the behavior is flagged while the parent's interception is switched off
            swipeDismissBehavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        this.behavior.getClass();
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // Alpha stays 1 up to width×f and is 0 from width×g, with a straight line between. For
        // width 400, f 0.1 and g 0.6 the bounds are 40 and 240, so at 140 px alpha = 1 − 100/200 =
        // 0.5.
        float startDistance = width * swipeDismissBehavior.f;
        float endDistance = width * swipeDismissBehavior.g;
        float abs = Math.abs(left - this.startLeft);
        if (abs <= startDistance) {
            view.setAlpha(1.0f);
        } else if (abs >= endDistance) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((abs - startDistance) / (endDistance - startDistance))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        boolean dismiss;
        int targetLeft;
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A non-zero horizontal velocity decides by its direction alone. At zero velocity the
        // offset must reach width×e rounded; for width 300 and e 0.5 that is 150 px.
        if (xvel != 0.0f) {
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int swipeDirection = swipeDismissBehavior.d;
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                dismiss = isRtl ? xvel < 0.0f : xvel > 0.0f;
            } else if (swipeDirection == 1) {
                dismiss = isRtl ? xvel > 0.0f : xvel < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            dismiss = Math.abs(view.getLeft() - this.startLeft) >= Math.round(view.getWidth() * swipeDismissBehavior.e);
        }
        if (dismiss) {
            // A dismissed view heads one full width away from the start, leftward after a leftward
            // fling or when it already sits left of the start, and rightward otherwise.
            if (xvel < 0.0f || view.getLeft() < this.startLeft) {
                targetLeft = this.startLeft - width;
            } else {
                targetLeft = this.startLeft + width;
            }
        } else {
            targetLeft = this.startLeft;
        }
        // The runnable carrying the dismiss flag is posted only when the behavior's a.q call with
        // the target returns true.
        if (swipeDismissBehavior.a.q(targetLeft, view.getTop())) {
            m0_2 settleRunnable = new m0_2(swipeDismissBehavior, view, dismiss);
            view.postOnAnimation(settleRunnable);
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int currentPointerId = this.activePointerId;
        return (currentPointerId == -1 || currentPointerId == pointerId) && this.behavior.r(view);
    }
}
