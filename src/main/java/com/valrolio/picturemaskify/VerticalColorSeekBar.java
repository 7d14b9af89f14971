/*
 * A vertical color picker: a gradient track through eight fixed colors, black at the bottom to
 * white at the top, with an optional indicator bitmap centered at indicatorY. A touch down or move
 * clamps the y position to the view and turns it into a ratio, 1 at the top and 0 at the bottom.
 * colorAt interpolates a color from that ratio, and the color is sent to the listener through
 * applyDrawingColor after a cast to ImageResultCallback. setColorIndicator does the reverse,
 * searching the gradient for the color nearest a hex string. onSizeChanged must run first, since
 * it sets height and the shader.
 */
package com.valrolio.picturemaskify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.camera.OnColorChangeListener;
import app.camera.ImageResultCallback;

public class VerticalColorSeekBar extends View {

    /**
     * Ordered bottom to top: index 0 sits at ratio 0 and index 7 at ratio 1, so with eight colors
     * each band covers 1/7 of the height.
     */
    public final int[] gradientColors = {
            Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE
    };

    public Paint gradientPaint;

    // --- DOODLE INDICATOR PROPERTIES ---
    public Bitmap indicatorImage;
    /**
     * Pixel size that both setIndicatorImage overloads scale the bitmap to; change it before
     * setting an image for it to take effect.
     */
    public int indicatorWidth = 50;
    public int indicatorHeight = 50;
    /**
     * Center y of the indicator in view pixels, 0 at the top; touch handling keeps it within [0,
     * height].
     */
    public float indicatorY;
    // ------------------------------------
    public int width, height;
    public OnColorChangeListener colorChangeListener;

    public VerticalColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
         gradientPaint = new Paint();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.width = width;
        this.height = height;

        // The gradient runs from y = height (first color) up to y = 0 (last color), which puts
        // black at the bottom.
        LinearGradient gradient = new LinearGradient(0, height, 0, 0,
                gradientColors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        // Start indicator at the bottom by default
        indicatorY = this.height;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the vertical color gradient track
        canvas.drawRect(0, 0, width, height, gradientPaint);

        // --- DRAW THE DOODLE ---
        if (indicatorImage != null) {
            // Center the doodle horizontally
            float left = (width - indicatorImage.getWidth()) / 2f;
            // Position it vertically based on 'indicatorY' (centered on that Y position)
            float top = indicatorY - indicatorImage.getHeight() / 2f;

            // Drawn after the track so the indicator sits on top; a null paint draws the bitmap
            // unchanged.
            canvas.drawBitmap(indicatorImage, left, top, null);
        }
        // ------------------------
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // ACTION_UP and all other actions fall through to the base class, so lifting the finger
        // leaves position and color unchanged.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Update doodle vertical position
             indicatorY = event.getY();
            // Bound it to [0..height]
            if (indicatorY < 0) indicatorY = 0;
            // Clamping keeps the ratio in [0, 1]; for example, height 700 and y 350 give ratio 1 -
            // 350/700 = 0.5, halfway up the track.
            if (indicatorY > height) indicatorY = height;

            // Compute color from gradient
            float ratio = 1f - (indicatorY / height);

            // Notify listener
            int color = colorAt(ratio);
            // Runs only when a listener is set, and that listener must also be an
            // ImageResultCallback or the cast throws ClassCastException.
            if (colorChangeListener != null) ((ImageResultCallback) colorChangeListener).applyDrawingColor(color);

            invalidate();
            // Returning true for DOWN keeps the MOVE events of the same gesture coming to this
            // view.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns interpolated color at [0..1].
     * 0 => bottom color, 1 => top color in the current gradient setup.
     */
    public final int colorAt(float ratio) {
        // Input outside [0, 1] is clamped before use.
        ratio = Math.min(1f, Math.max(0f, ratio));
        int colorCount = gradientColors.length;
        // Places the ratio along the 7 gaps between 8 colors: baseIndex picks the lower color and
        // fraction is the share of the next one. Example: ratio 0.5 gives 3.5, so green to cyan at
        // fraction 0.5, where blue goes from 0 toward 255 and truncates to 127, giving argb(255,
        // 0, 255, 127).
        float scaledPos = ratio * (colorCount - 1);
        int baseIndex = (int) scaledPos;
        // Ratio 1 lands exactly on the last index, which has no next color, so white is returned
        // directly.
        if (baseIndex >= colorCount - 1) return gradientColors[colorCount - 1];
        float fraction = scaledPos - baseIndex;
        int colorA = gradientColors[baseIndex];
        int colorB = gradientColors[baseIndex + 1];
        int aA = Color.alpha(colorA);
        int aR = Color.red(colorA);
        int aG = Color.green(colorA);
        int aB = Color.blue(colorA);
        int bA = Color.alpha(colorB);
        int bR = Color.red(colorB);
        int bG = Color.green(colorB);
        int bB = Color.blue(colorB);
        // Each channel, alpha included, is interpolated linearly and truncated toward zero by the
        // int cast.
        int fA = (int) (aA + (bA - aA) * fraction);
        int fR = (int) (aR + (bR - aR) * fraction);
        int fG = (int) (aG + (bG - aG) * fraction);
        int fB = (int) (aB + (bB - aB) * fraction);
        return Color.argb(fA, fR, fG, fB);
    }

    /**
     * Moves the indicator to the closest matching color from a provided hex string.
     * Example usage:  barView.setColorIndicator("#FF8800");
     */
    public void setColorIndicator(String hexColor) {
        // parseColor throws IllegalArgumentException for unrecognized strings; that is caught and
        // only logged, so the indicator and listener are left unchanged.
        try {
            int target = Color.parseColor(hexColor);
            float bestRatio = 0f;
            float smallestDiff = Float.MAX_VALUE;

            // Sample the gradient from 0..1 in steps of 0.01
            for (float ratio = 0f; ratio <= 1f; ratio += 0.01f) {
                // The gradient is sampled in 0.01 steps, and the ratio whose RGB lies at the
                // smallest Euclidean distance from the target is kept; alpha is ignored.
                int c = colorAt(ratio);
                float diff =
                        (float) Math.sqrt(
                                Math.pow(Color.red(target) - Color.red(c), 2) +
                                        Math.pow(Color.green(target) - Color.green(c), 2) +
                                        Math.pow(Color.blue(target) - Color.blue(c), 2)
                        );
                // The strict comparison keeps the first, lowest ratio on ties, which is the one
                // nearest the bottom.
                if (diff < smallestDiff) {
                    smallestDiff = diff;
                    bestRatio = ratio;
                }
            }
            // bestRatio is 0 at bottom, 1 at top
            indicatorY = (1f - bestRatio) * height;
            // The listener gets the exact parsed color, not the nearest gradient color the
            // indicator moved to.
            if (colorChangeListener != null) ((ImageResultCallback) colorChangeListener).applyDrawingColor(target);
            invalidate();
        } catch (IllegalArgumentException e) {
            Log.e("VerticalColorSeekBar", "Invalid hex color value: " + hexColor);
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) { this.colorChangeListener = listener;     }


    // --- DOODLE HANDLING ---
    public void setIndicatorImage(Bitmap bitmap) {
        // Scaled with filtering to indicatorWidth by indicatorHeight; a null bitmap throws here.
        indicatorImage = Bitmap.createScaledBitmap(bitmap, indicatorWidth, indicatorHeight, true);
        invalidate();
    }

    /**
     * Load a drawable from resources and set it as the doodle.
     */
    public void setIndicatorImage(int drawableResId) {
        // decodeResource returns null for resources it cannot decode as a bitmap, such as vector
        // drawables, and createScaledBitmap then throws.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawableResId);
        indicatorImage = Bitmap.createScaledBitmap(bmp, indicatorWidth, indicatorHeight, true);
        invalidate();
    }
}
