// Stand-in for AndroidX's ViewDragHelper.Callback: the hooks a drag helper asks while a view is
// dragged and settled. The defaults keep the view where it is and accept nothing.
package draghelper;

import android.view.View;

public abstract class DragCallback {
    public int clampViewPositionHorizontal(View view, int left) {
        return view.getLeft();
    }

    public int clampViewPositionVertical(View view, int top) {
        return view.getTop();
    }

    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    public void onViewCaptured(View view, int activePointerId) {
    }

    public void onViewDragStateChanged(int state) {
    }

    public void onViewPositionChanged(View view, int left, int top) {
    }

    public void onViewReleased(View view, float xvel, float yvel) {
    }

    public abstract boolean tryCaptureView(View view, int pointerId);
}
