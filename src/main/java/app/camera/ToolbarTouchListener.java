/*
 * Drives the editor's toolbar: each instance serves one button, chosen by the type given at
 * construction, showing a pressed icon on ACTION_DOWN and restoring it and acting on ACTION_UP.
 * The tools share state held by the editor: the image bitmap, a history stack of earlier image
 * copies, the selection rectangle in view coordinates, the view matrix and the select-mode flag.
 * Pixelate and crop map the selection through the inverse of the view matrix into bitmap pixels,
 * clamp it to the bitmap and then clear it. Save and open start create-document and pick Intents
 * through the editor's launchers. Every event returns true, so the button consumes all its
 * touches.
 */
package app.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valrolio.picturemaskify.ImgDesp;
import com.valrolio.picturemaskify.R;

import java.util.Stack;

public final class ToolbarTouchListener implements View.OnTouchListener {
    /**
     * Selects the button: 0 pixelate, 1 crop, 2 save, 3 open, 4 undo, 5 pen, and any other value
     * the select toggle.
     */
    public final int type;
    public final ImgDesp activity;

    public ToolbarTouchListener(ImgDesp imgDesp, int i) {
        this.type = i;
        this.activity = imgDesp;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImgDesp imgDesp;
        switch (this.type) {
            case 0:
                // Pixelate the selected area
                imgDesp = this.activity;
                // Each button acts only on ACTION_UP; other actions such as ACTION_MOVE change
                // nothing.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgDesp.pixelLayout.setBackgroundResource(R.drawable.pixk);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    imgDesp.pixelLayout.setBackgroundResource(R.drawable.pix);
                    RectF rectF = imgDesp.selectionRect;
                    if (rectF != null) {
                        Bitmap bitmap = imgDesp.imageBitmap;
                        if (bitmap != null) {
                            // A mutable copy goes onto the history before pixelating, so
                            // select-mode undo can restore it; it is pushed even when inversion
                            // fails or the mapped area turns out empty.
                            imgDesp.history.push(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                        }
                        // The selection's left-top and right-bottom corners are packed as two x,y
                        // pairs so one mapPoints call converts both from view to bitmap
                        // coordinates.
                        float[] fArr = new float[]{rectF.left, rectF.top, rectF.right, rectF.bottom};
                        Matrix matrix = new Matrix();
                        // invert returns false for a matrix with no inverse, such as one with zero
                        // scale, and the image is then left unchanged.
                        if (imgDesp.matrix.invert(matrix)) {
                            matrix.mapPoints(fArr);
                            // Corners are truncated to ints and clamped to the bitmap. Example:
                            // view rectangle (100,50)-(300,250) under a matrix scaling by 2 and
                            // translating by (20,10) maps to (40,20)-(140,120); on a bitmap 120
                            // wide and at least 120 high the right edge clamps to 120, giving an
                            // 80 by 100 area.
                            int max = Math.max(0, (int) fArr[0]);
                            int max2 = Math.max(0, (int) fArr[1]);
                            int min = Math.min(bitmap.getWidth(), (int) fArr[2]);
                            int min2 = Math.min(bitmap.getHeight(), (int) fArr[3]);
                            int i = min - max;
                            min2 -= max2;
                            // A selection entirely off the bitmap gives a zero or negative size
                            // and draws nothing.
                            if (i > 0 && min2 > 0) {
                                Bitmap createBitmap = Bitmap.createBitmap(bitmap, max, max2, i, min2);
                                // The area shrinks to one pixel per pixelSize block, at least 1,
                                // then stretches back with filtering off, so each pixel becomes a
                                // flat block; the 80 by 100 area with pixelSize 10 becomes 8 by 10
                                // cells of 10 by 10 pixels. pixelSize must be positive or the
                                // division throws.
                                min = Math.max(1, i / imgDesp.pixelSize);
                                int max3 = Math.max(1, min2 / imgDesp.pixelSize);
                                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(createBitmap, min, max3, false), i, min2, false);
                                // The blocks are painted in place over the same spot, so
                                // imageBitmap must be mutable, as the loader's ARGB_8888 copy is;
                                // the redraw comes from clearSelection's invalidate.
                                new Canvas(bitmap).drawBitmap(createScaledBitmap, max, max2, null);
                            }
                        } else {
                            Toast.makeText(imgDesp, "Matrix inversion failed!", Toast.LENGTH_SHORT).show();
                        }
                        // The selection is dropped whatever the outcome, so the next pixelate or
                        // crop needs a new one.
                        clearSelection(imgDesp);
                    } else {
                        Toast.makeText(imgDesp.instance, "No area selected!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case 1:
                // Crop to the selected area
                imgDesp = this.activity;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgDesp.cropLayout.setBackgroundResource(R.drawable.cropk);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    imgDesp.cropLayout.setBackgroundResource(R.drawable.crop);
                    RectF rectF2 = imgDesp.selectionRect;
                    // Crop pushes nothing onto the history, so select-mode undo returns to the
                    // copy made before the last pixelation, not to the image before the crop.
                    if (rectF2 != null) {
                        float[] fArr2 = new float[]{rectF2.left, rectF2.top, rectF2.right, rectF2.bottom};
                        Matrix matrix2 = new Matrix();
                        if (imgDesp.matrix.invert(matrix2)) {
                            matrix2.mapPoints(fArr2);
                            int max4 = Math.max(0, (int) fArr2[0]);
                            int max5 = Math.max(0, (int) fArr2[1]);
                            Bitmap bitmap2 = imgDesp.imageBitmap;
                            int min3 = Math.min(bitmap2.getWidth(), (int) fArr2[2]);
                            int min4 = Math.min(bitmap2.getHeight(), (int) fArr2[3]);
                            min3 -= max4;
                            min4 -= max5;
                            // Zero or negative sizes, from a selection off the bitmap, are refused
                            // with a toast and leave the image as it is.
                            if (min3 <= 0 || min4 <= 0) {
                                Toast.makeText(imgDesp, "Invalid crop area!", Toast.LENGTH_SHORT).show();
                            } else {
                                // For the example area above, the crop starts at (40,20) and
                                // yields an 80 by 100 image.
                                imgDesp.imageBitmap = Bitmap.createBitmap(bitmap2, max4, max5, min3, min4);
                            }
                        } else {
                            Toast.makeText(imgDesp, "Matrix inversion failed!", Toast.LENGTH_SHORT).show();
                        }
                        // The view is pointed at imageBitmap on every path here, including the
                        // refused and failed ones.
                        imgDesp.imageView.setImageBitmap(imgDesp.imageBitmap);
                        clearSelection(imgDesp);
                    } else {
                        Toast.makeText(imgDesp.instance, "No area selected!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case 2:
                imgDesp = this.activity;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgDesp.saveLayout.setBackgroundResource(R.drawable.savek);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    imgDesp.saveLayout.setBackgroundResource(R.drawable.save);
                    if (imgDesp.imageBitmap != null) {
                        // The create-document picker returns a new writable document URI;
                        // my_image.jpg is only the suggested name.
                        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/jpeg");
                        intent.putExtra("android.intent.extra.TITLE", "my_image.jpg");
                        imgDesp.launcher.q0(intent);
                    } else {
                        Toast.makeText(imgDesp.instance, "No image to save!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case 3:
                imgDesp = this.activity;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgDesp.openLayout.setBackgroundResource(R.drawable.openk);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    imgDesp.openLayout.setBackgroundResource(R.drawable.open);
                    // The pick opens whether or not an image is already loaded.
                    Intent intent2 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    imgDesp.resultLauncher.q0(intent2);
                }
                return true;
            case 4:
                // Undo restores the image in select mode, otherwise the drawing layer
                imgDesp = this.activity;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgDesp.undoLayout.setBackgroundResource(R.drawable.undok);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    imgDesp.undoLayout.setBackgroundResource(R.drawable.undo);
                    // In select mode undo pops the image history. Otherwise it pops the drawing
                    // layer's own stack.
                    if (imgDesp.selectMode) {
                        // The history is last-in first-out, so each undo returns the copy made
                        // before the most recent pixelation.
                        Stack<Bitmap> stack = imgDesp.history;
                        if (stack.isEmpty()) {
                            Toast.makeText(imgDesp, "Nothing to undo!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The popped copy is a mutable ARGB_8888 bitmap, so later pixelation
                            // can still draw into it.
                            imgDesp.imageBitmap = stack.pop();
                            imgDesp.imageView.setImageBitmap(imgDesp.imageBitmap);
                            imgDesp.imageView.invalidate();
                        }
                    } else {
                        Stack<Bitmap> stack2 = imgDesp.imageView.undoStack;
                        if (stack2.isEmpty()) {
                            Toast.makeText(imgDesp.imageView.getContext(), "Nothing to undo", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new Canvas must be bound to the restored layer; the old canvas
                            // would keep drawing onto the discarded bitmap.
                            imgDesp.imageView.drawingBitmap = stack2.pop();
                            imgDesp.imageView.drawingCanvas = new Canvas(imgDesp.imageView.drawingBitmap);
                            imgDesp.imageView.invalidate();
                        }
                    }
                }
                return true;
            case 5:
                imgDesp = this.activity;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgDesp.penLayout.setBackgroundResource(R.drawable.penk);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    imgDesp.penLayout.setBackgroundResource(R.drawable.pen);
                    // Pen always switches to draw mode, leaves select mode and clears the selection,
                    // even when the tap hides the colour panel.
                    imgDesp.imageView.setMode(InteractionMode.DRAW);
                    // The select button shows its zoom icon to match selectMode being false, so
                    // its next tap enters select mode.
                    imgDesp.selectLayout.setBackgroundResource(R.drawable.mag);
                    imgDesp.selectMode = false;
                    clearSelection(imgDesp);
                    // Each tap toggles the colour panel between visible and invisible.
                    // Invisible still keeps its layout space.
                    if (imgDesp.colorPanelHidden) {
                        imgDesp.colorPanelHidden = false;
                        imgDesp.colorPickLayout.setVisibility(View.VISIBLE);
                    } else {
                        imgDesp.colorPanelHidden = true;
                        imgDesp.colorPickLayout.setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            default:
                // Toggles between zoom/pan and select mode
                imgDesp = this.activity;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pressed icon follows the current mode: selk while selecting, magk while
                    // zooming.
                    if (imgDesp.selectMode) {
                        imgDesp.selectLayout.setBackgroundResource(R.drawable.selk);
                    } else {
                        imgDesp.selectLayout.setBackgroundResource(R.drawable.magk);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Leaving select mode drops the selection; entering it clears nothing.
                    if (imgDesp.selectMode) {
                        imgDesp.imageView.setMode(InteractionMode.ZOOM_PAN);
                        imgDesp.selectLayout.setBackgroundResource(R.drawable.mag);
                        imgDesp.selectMode = false;
                        clearSelection(imgDesp);
                    } else {
                        imgDesp.imageView.setMode(InteractionMode.SELECT);
                        imgDesp.selectLayout.setBackgroundResource(R.drawable.sel);
                        imgDesp.selectMode = true;
                    }
                }
                return true;
        }
    }

    /**
     * Clears both copies of the selection: the editor's, which pixelate and crop read, and the
     * rectangle the view draws.
     */
    private static void clearSelection(ImgDesp imgDesp) {
        imgDesp.selectionRect = null;
        // The view's rectangle is emptied in place rather than set to null, and invalidate makes
        // the view redraw without it.
        imgDesp.imageView.selectionRect.setEmpty();
        imgDesp.imageView.invalidate();
    }
}
