/*
 * Shows a 5×5 grid of colour swatches that survive restarts through the "RectangleColors" shared
 * preferences. The constructor reads all 25 colours and their set-flags back into two
 * [row][column] arrays. A tap either stores the selected colour into an unset cell, or applies a
 * set cell's colour to the editing activity, or, for the bottom-right cell, resets every cell.
 * Each change to the arrays is followed by saveColors and invalidate, and onDraw repaints only
 * from the arrays. Cell sizes come only from onSizeChanged, so touches and drawing rely on layout
 * having run first.
 */
package com.valrolio.picturemaskify;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.ImageResultCallback;
import app.camera.OnColorChangeListener;

public class ColorRectangleGrid extends View {

    public final int[][] colors = new int[5][5]; // 存储每个矩形的颜色值
    public float cellWidth, cellHeight; // 矩形的宽度和高度
    public final Paint fillPaint = new Paint(); // 用于填充矩形的颜色
    public final Paint strokePaint = new Paint(); // 用于绘制边框
    public final Paint textPaint = new Paint(); // 用于绘制文字
    public OnColorChangeListener colorChangeListener; // 颜色变化监听器
    public int selectedColor = Color.RED; // 默认选中颜色
    /**
     * Whether a cell counts as filled is decided by this flag, not by its colour, so a cell that
     * stores white still applies white when tapped.
     */
    public final boolean[][] colorSet = new boolean[5][5]; // 记录每个单元格的颜色是否设置过

    public ColorRectangleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化边框画笔
        strokePaint.setColor(Color.BLACK); // 设置边框颜色为黑色
        strokePaint.setStyle(Paint.Style.STROKE); // 设置为描边模式
        strokePaint.setStrokeWidth(4); // 设置边框宽度

        // 初始化文字画笔
        textPaint.setColor(Color.BLACK); // 设置文字颜色为黑色
        textPaint.setTextSize(50); // 设置文字大小为 50
        textPaint.setTextAlign(Paint.Align.CENTER); // 文字水平居中

        // 加载保存的颜色
        SharedPreferences prefs = getContext().getSharedPreferences("RectangleColors", Context.MODE_PRIVATE);
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // Missing keys load as white and unset, so the first run shows an empty grid.
                colors[i][j] = prefs.getInt("color_" + i + "_" + j, Color.WHITE); // 加载颜色
                colorSet[i][j] = prefs.getBoolean("isColorSet_" + i + "_" + j, false); // 加载 isColorSet 状态
            }
        }
    }

    // 保存所有矩形颜色
    public final void saveColors() {
        SharedPreferences prefs = getContext().getSharedPreferences("RectangleColors", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // Uses the same key pattern the constructor reads, and rewrites all 50 entries (25
                // colours plus 25 flags) on every save.
                editor.putInt("color_" + i + "_" + j, colors[i][j]); // 保存颜色
                editor.putBoolean("isColorSet_" + i + "_" + j, colorSet[i][j]); // 保存 isColorSet 状态
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the touch handler does not wait on storage.
        editor.apply();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 计算点击的矩形位置
            int col = (int) (event.getX() / cellWidth);
            int row = (int) (event.getY() / cellHeight);

            // 检查是否点击了 "Clear" 按钮（右下角）
            if (row == 4 && col == 4) { // 右下角的矩形
                clearAllColors(); // 清除所有颜色设置
            } else if (colorSet[row][col]) { // 如果是之前设置过的矩形
                // 把颜色应用到编辑界面
                if (colorChangeListener != null) {
                    int color = colors[row][col];
                    // The listener must be an ImageResultCallback, because its activity is used to
                    // set the colour swatch and the pen colour and to hide the picker panel.
                    ImgDesp activity = ((ImageResultCallback) colorChangeListener).activity;
                    activity.colorLayout.setBackgroundColor(color);
                    activity.imageView.setDrawingColor(color);
                    activity.colorPickLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                // 如果是未设置过颜色的矩形，设置当前选中的颜色
                colors[row][col] = selectedColor;
                colorSet[row][col] = true; // 标记该矩形已设置过颜色
                saveColors(); // 保存颜色
                invalidate(); // 重新绘制
            }
        }
        // Returns true for every event so the view keeps receiving the gesture, though only
        // ACTION_DOWN has any effect.
        return true;
    }

    private void clearAllColors() {
        // 清除所有颜色设置
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // Clearing resets both arrays and then saves and redraws, so storage matches the
                // empty grid.
                colors[i][j] = Color.WHITE; // 将所有颜色设置为白色
                colorSet[i][j] = false; // 重置 isColorSet 状态
            }
        }
        saveColors(); // 保存颜色
        invalidate(); // 重新绘制
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // 设置填充颜色
                fillPaint.setColor(colors[i][j]);
                float left = j * cellWidth;
                float top = i * cellHeight;
                float right = left + cellWidth;
                float bottom = top + cellHeight;

                // 绘制矩形填充
                canvas.drawRect(left, top, right, bottom, fillPaint);

                // 绘制矩形边框
                canvas.drawRect(left, top, right, bottom, strokePaint);

                // 如果是右下角的按钮，绘制 "Clear" 文字
                if (i == 4 && j == 4) {
                    float x = left + cellWidth / 2; // 文字水平居中
                    float y = top + cellHeight / 2; // 文字垂直居中

                    // 调整文字的垂直位置，使其居中
                    float fontMetrics = textPaint.descent() + textPaint.ascent();
                    y -= fontMetrics / 2;

                    canvas.drawText("Clear", x, y, textPaint); // 绘制文字
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算每个矩形的宽度和高度
        cellWidth = w / 5f;
        cellHeight = h / 5f;
    }
}
