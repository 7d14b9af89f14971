/*
 * Handles the results of the editor's activity launches, the branch fixed by the type given at
 * construction: type 0 writes the edited image to a document the user created, and any other type
 * loads a picked image. Saving flattens the editor's image bitmap with the view's drawing bitmap
 * into one JPEG. Loading replaces the image bitmap, shows it and enables the tool buttons. Both
 * branches act only on RESULT_OK with a data Intent and report I/O failure with a toast.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valrolio.picturemaskify.ImgDesp;
import com.valrolio.picturemaskify.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageResultCallback implements ActivityResultCallback, SelectionListener, OnColorChangeListener {
    /**
     * 0 selects the save branch and every other value the load branch, including the 5 the load
     * branch passes when it registers a new instance.
     */
    public final int type;
    /**
     * The editor whose image, view and tool buttons both branches use; it is also the Context for
     * the content resolver and the toasts.
     */
    public final ImgDesp activity;

    public ImageResultCallback(ImgDesp imgDesp, int i) {
        this.type = i;
        this.activity = imgDesp;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ImgDesp imgDesp;
        switch (this.type) {
            case 0:
                // Writes the image merged with the drawing layer to the chosen document
                ActivityResult result = (ActivityResult) obj;
                imgDesp = this.activity;
                // A cancelled or failed picker writes nothing and shows no toast.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            try {
                                // A null stream from the resolver skips the write entirely, with
                                // neither toast shown.
                                OutputStream openOutputStream = imgDesp.getContentResolver().openOutputStream(data);
                                if (openOutputStream != null) {
                                    try {
                                        // imageBitmap must be non-null here; the save tool only
                                        // launches its picker when it is set.
                                        Bitmap bitmap = imgDesp.imageBitmap;
                                        Bitmap drawingBitmap = imgDesp.imageView.getDrawingBitmap();
                                        // The output has the image's size and config; the drawing
                                        // layer is painted second, at the origin without scaling,
                                        // so strokes land on top and any part past the image's
                                        // edges is cut off.
                                        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                        Canvas canvas = new Canvas(createBitmap);
                                        canvas.drawBitmap(bitmap, new Matrix(), null);
                                        canvas.drawBitmap(drawingBitmap, 0.0f, 0.0f, null);
                                        // Quality 100 is the highest JPEG setting; JPEG holds no
                                        // alpha channel, so the merged result is stored without
                                        // transparency.
                                        createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
                                        Toast.makeText(imgDesp, "Image saved successfully!", Toast.LENGTH_SHORT).show();
                                    } catch (Throwable th) {
                                        try {
                                            openOutputStream.close();
                                        } catch (Throwable th2) {
                                            th.addSuppressed(th2);
                                        }
                                        throw th;
                                    }
                                }
                                // An IOException from this normal close is caught below as well,
                                // which shows the failure toast after the success toast.
                                if (openOutputStream != null) {
                                    openOutputStream.close();
                                }
                            } catch (IOException e) {
                                Toast.makeText(imgDesp, "Failed to save image!", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            default:
                // Loads the picked image and enables the editing tools
                ActivityResult result2 = (ActivityResult) obj;
                imgDesp = this.activity;
                if (result2.getResultCode() == Activity.RESULT_OK) {
                    Intent intent2 = result2.getData();
                    if (intent2 != null) {
                        Uri data2 = intent2.getData();
                        try (InputStream openInputStream = imgDesp.getContentResolver().openInputStream(data2)) {
                            // The decoded image is copied to a mutable ARGB_8888 bitmap because
                            // pixelating later draws straight into it with a Canvas. A file that
                            // does not decode fails like an unreadable one.
                            Bitmap decoded = BitmapFactory.decodeStream(openInputStream);
                            if (decoded == null) {
                                throw new IOException("Not an image");
                            }
                            // imageBitmap is assigned only after decoding succeeds, so a failed
                            // open or decode keeps the previous image and leaves the tools as they
                            // were.
                            imgDesp.imageBitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
                            imgDesp.imageView.setImageBitmap(imgDesp.imageBitmap);
                            imgDesp.imageView.setOnSelectionCompleteListener(new ImageResultCallback(imgDesp, 5));
                            // Each tool gets its normal icon, the same drawable
                            // ToolbarTouchListener puts back on ACTION_UP; the pressed variants
                            // appear only while a finger is down.
                            imgDesp.selectLayout.setEnabled(true);
                            imgDesp.selectLayout.setBackgroundResource(R.drawable.mag);
                            imgDesp.penLayout.setEnabled(true);
                            imgDesp.penLayout.setBackgroundResource(R.drawable.pen);
                            imgDesp.pixelLayout.setEnabled(true);
                            imgDesp.pixelLayout.setBackgroundResource(R.drawable.pix);
                            imgDesp.cropLayout.setEnabled(true);
                            imgDesp.cropLayout.setBackgroundResource(R.drawable.crop);
                            imgDesp.saveLayout.setEnabled(true);
                            imgDesp.saveLayout.setBackgroundResource(R.drawable.save);
                        } catch (IOException e2) {
                            Toast.makeText(imgDesp, "Failed to load image!", Toast.LENGTH_SHORT).show();
                            e2.printStackTrace();
                        }
                    }
                }
                return;
        }
    }

    /**
     * Applies one colour to the swatch background, the view's pen and the grid's selection, so all
     * three show the same value.
     */
    public final void applyDrawingColor(int color) {
        ImgDesp imgDesp = this.activity;
        imgDesp.colorLayout.setBackgroundColor(color);
        imgDesp.imageView.setDrawingColor(color);
        imgDesp.colorGrid.setSelectedColor(color);
    }
}
