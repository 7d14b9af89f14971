/*
 * A custom view that draws three layers in order: a source image, a transparent overlay bitmap of
 * the same size, and a dashed red selection rectangle. Both bitmaps are drawn with imageMatrix, so
 * overlay pixels stay aligned with the image under any transform set on it, while the rectangle is
 * drawn in view coordinates. All touches go to a CanvasTouchListener that receives this view plus
 * a scale detector and a gesture detector. The public fields (matrices, mode, paths, point buffer,
 * undo stack) are the shared state those handlers read and change, and setImageBitmap must run
 * before the overlay exists.
 */
package com.valrolio.picturemaskify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Stack;

import app.camera.CanvasTouchListener;
import app.camera.InteractionMode;
import app.camera.ScaleGestureHandler;
import app.camera.SelectionListener;
import app.camera.ZoomPanGestureListener;

public class InteractiveImageView extends View {

    /**
     * Maps bitmap coordinates to view coordinates for both bitmap layers in onDraw.
     */
    public final Matrix imageMatrix = new Matrix();
    public final Matrix touchMatrix = new Matrix();

    public Bitmap sourceBitmap;
    /**
     * Overlay matching sourceBitmap's size; drawingCanvas draws into it, and unpainted pixels stay
     * transparent so the image shows through.
     */
    public Bitmap drawingBitmap;
    public Canvas drawingCanvas;

    public final RectF selectionRect = new RectF();
    public SelectionListener selectionListener;
    public InteractionMode mode = InteractionMode.ZOOM_PAN;
    public Paint selectionPaint;
    public Paint drawingPaint;
    public final PointF lastPoint = new PointF();
    public final Path maskPath = new Path();
    public final float[] pointBuffer = new float[2];
    public final Stack<Bitmap> undoStack = new Stack<>();

    public InteractiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        selectionPaint = new Paint();
        selectionPaint.setColor(Color.RED);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(6f);
        // Dashes are 10 px drawn and 20 px skipped, starting at phase 0.
        selectionPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

        drawingPaint = new Paint();
        drawingPaint.setColor(Color.BLUE);
        drawingPaint.setStyle(Paint.Style.STROKE);
        drawingPaint.setStrokeWidth(10f);
        drawingPaint.setAntiAlias(true);
        // Round caps end each stroke segment in a half-circle, so consecutive segments look
        // joined.
        drawingPaint.setStrokeCap(Paint.Cap.ROUND);

        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureHandler(this));
         GestureDetector gestureDetector = new GestureDetector(context, new ZoomPanGestureListener(this));
        // Touches on this view are routed to CanvasTouchListener, which gets both detectors along
        // with the view.
        setOnTouchListener(new CanvasTouchListener(this, scaleGestureDetector, gestureDetector));
    }

    public void setMode(InteractionMode mode) {
        this.mode = mode;
    }

    public void setOnSelectionCompleteListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public Bitmap getDrawingBitmap() { return drawingBitmap; }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            canvas.drawBitmap(sourceBitmap, imageMatrix, null);
        }
        if (drawingBitmap != null) {
            canvas.drawBitmap(drawingBitmap, imageMatrix, null);
        }
        // isEmpty is true when width or height is zero or negative, so a cleared or zero-area
        // selection draws nothing.
        if (!selectionRect.isEmpty()) {
            canvas.drawRect(selectionRect, selectionPaint);
        }
    }

    public void setDrawingColor(int color) { drawingPaint.setColor(color); }

    public void setImageBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The bitmap's size is read first, so a null bitmap throws here. Each call builds a new
        // blank ARGB_8888 overlay, discarding any earlier strokes.
        drawingBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
        invalidate();
    }

    /**
     * Sets the overlay stroke width in pixels; the default set in the constructor is 10.
     */
    public void setLineWidth(float width) { drawingPaint.setStrokeWidth(width); }
}
