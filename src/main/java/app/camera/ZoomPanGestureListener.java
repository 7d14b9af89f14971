/*
 * Pans the InteractiveImageView's image with one-finger scrolls and keeps touchMatrix the inverse
 * of imageMatrix.
 */
package app.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valrolio.picturemaskify.InteractiveImageView;

public final class ZoomPanGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final InteractiveImageView view;

    public ZoomPanGestureListener(InteractiveImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onScroll(MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        InteractiveImageView view = this.view;
        // Scroll distances are the old position minus the new one, so they are negated: a 30 px
        // drag to the right gives distanceX -30 and moves the image 30 px right.
        view.imageMatrix.postTranslate(-distanceX, -distanceY);
        view.imageMatrix.invert(view.touchMatrix);
        view.invalidate();
        return true;
    }
}
