/*
 * Handles two ImgDesp seek bars: mode 0 sets and persists pixelSize, and any other mode sets the
 * pen line width.
 */
package app.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.valrolio.picturemaskify.ImgDesp;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ImgDesp owner;

    public SeekBarChangeHandler(ImgDesp owner, int seekMode) {
        this.mode = seekMode;
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        SharedPreferences.Editor editor;
        switch (mode) {
            case 0: {
                // Progress 0 gives pixelSize 1, but the raw 0 is what gets saved.
                owner.pixelSize = Math.max(1, value);
                SharedPreferences sharedPref = owner.getSharedPreferences("SeekBarPreferences", Context.MODE_PRIVATE);
                editor = sharedPref.edit();
                editor.putInt("SeekBarValue", value);
                // apply writes in the background, so saving on every progress step does not block
                // the UI thread.
                editor.apply();
                return;
            }
            default: {
                owner.penSizeText.setText(String.valueOf(value));
                // Unlike mode 0, the value is used unclamped, so 0 is passed on as is.
                owner.lineWidth = value;
                owner.imageView.setLineWidth(value);
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
