/*
 * Routes touches on an InteractiveImageView by its mode ordinal. Ordinal 0 feeds the pinch and
 * gesture detectors. Ordinal 1 drags a selection rectangle in view coordinates and hands it, with
 * the image matrix, to the owner on release. Ordinal 2 paints a stroke onto the view's drawing
 * bitmap in image coordinates. Other ordinals consume the event and do nothing, and every path
 * returns true so the view keeps receiving the rest of each gesture.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.valrolio.picturemaskify.ImgDesp;
import com.valrolio.picturemaskify.InteractiveImageView;

public final class CanvasTouchListener implements View.OnTouchListener {
    public final InteractiveImageView view;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public CanvasTouchListener(InteractiveImageView view, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.view = view;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int mode = view.mode.ordinal();
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    float[] bufferArray = view.pointBuffer;
                    bufferArray[0] = event.getX();
                    bufferArray[1] = event.getY();
                    // touchMatrix is kept by the zoom and pan listeners as the inverse of
                    // imageMatrix, so this turns screen points into bitmap points; with
                    // imageMatrix scale 2 then translate (100, 0), a touch at (300, 50) maps to
                    // (100, 25).
                    view.touchMatrix.mapPoints(bufferArray);
                    float value0 = bufferArray[0];
                    float value1 = bufferArray[1];
                    // getAction is not masked, so secondary-pointer down and up events fall
                    // through to the final return without drawing.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            Bitmap bmp = view.drawingBitmap;
                            if (bmp != null) {
                                // A mutable copy of the whole bitmap is pushed before the stroke
                                // starts, so one undo restores the picture as it was before this
                                // stroke.
                                view.undoStack.push(bmp.copy(bmp.getConfig(), true));
                            }
                            view.maskPath.moveTo(value0, value1);
                            return true;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            view.maskPath.lineTo(value0, value1);
                            // The whole accumulated path is drawn again on each move, over the
                            // segments already painted.
                            view.drawingCanvas.drawPath(view.maskPath, view.drawingPaint);
                            view.invalidate();
                            return true;
                        }
                        case MotionEvent.ACTION_UP: {
                            // Resetting the path keeps the next stroke from joining this one.
                            view.maskPath.reset();
                            return true;
                        }
                    }
                    return true;
                }
                return true;
            }
            int action = event.getAction();
            PointF lastPoint = view.lastPoint;
            RectF rect = view.selectionRect;
            if (action == MotionEvent.ACTION_DOWN) {
                lastPoint.set(event.getX(), event.getY());
                rect.set(lastPoint.x, lastPoint.y, lastPoint.x, lastPoint.y);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Min and max keep the rectangle ordered whatever the drag direction: anchor (200,
                // 300) and finger (50, 400) give left 50, top 300, right 200, bottom 400.
                rect.set(Math.min(lastPoint.x, event.getX()), Math.min(lastPoint.y, event.getY()),
                        Math.max(lastPoint.x, event.getX()), Math.max(lastPoint.y, event.getY()));
            } else if (action == MotionEvent.ACTION_UP) {
                SelectionListener listener = view.selectionListener;
                if (listener != null) {
                    // The rect and matrix are copied so later drags and zooms do not change what
                    // the owner stored.
                    RectF selection = new RectF(rect);
                    Matrix matrix = new Matrix(view.imageMatrix);
                    // Any listener that is not an ImageResultCallback throws ClassCastException here.
                    ImageResultCallback callback = (ImageResultCallback) listener;
                    int callbackMode = callback.type;
                    ImgDesp owner = callback.activity;
                    switch (callbackMode) {
                        case 1:
                            owner.matrix.set(matrix);
                            owner.selectionRect = new RectF(selection);
                            break;
                        default:
                            owner.matrix.set(matrix);
                            owner.selectionRect = new RectF(selection);
                            break;
                    }
                }
            } else {
                return true;
            }
            view.invalidate();
            return true;
        }
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        return true;
    }
}
