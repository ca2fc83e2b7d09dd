/*
 * Builds a blurred copy of the photo once, when the dialog opens. On each slider move it draws
 * that copy over a fresh copy of the photo, at an alpha taken from the slider, and shows the
 * result. Save sends the same blend to the listener. Both bitmaps are drawn from the same origin,
 * so they are expected to share a size.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.FilterUtils;

/**
 * Smooths the photo: the slider blends a blurred copy over it, from none to all.
 */
public class BeautyDialog extends ToolDialog {
    private Bitmap photo;
    private Bitmap blurred;
    private OnBeautySave listener;
    private ImageView preview;
    /**
     * Slider value from 0 to 100. It stays 0 until the slider moves, so Save on an untouched
     * slider returns an unblended copy of the photo.
     */
    private int smoothing;

    public interface OnBeautySave {
        void onBeautySave(Bitmap bitmap);
    }

    public static BeautyDialog show(AppCompatActivity activity, Bitmap photo, OnBeautySave listener) {
        BeautyDialog dialog = new BeautyDialog();
        dialog.photo = photo;
        dialog.blurred = FilterUtils.getBlurImageFromBitmap(photo, 5.0f);
        dialog.listener = listener;
        dialog.open(activity);
        return dialog;
    }

    /**
     * Each call starts from a new copy of the photo, so blends never stack. A value of 40 gives
     * alpha 40 * 255 / 100 = 102, about 40 percent of the blur.
     */
    private Bitmap blend() {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setAlpha(smoothing * 255 / 100);
        new Canvas(result).drawBitmap(blurred, 0, 0, paint);
        return result;
    }

    @Override
    protected View createPreview() {
        preview = new ImageView(getContext());
        preview.setImageBitmap(photo);
        return preview;
    }

    @Override
    protected void addOptions(LinearLayout options) {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setId(android.R.id.progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                smoothing = progress;
                // The preview field is set in createPreview, which ToolDialog calls before
                // addOptions.
                preview.setImageBitmap(blend());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        options.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void save() {
        listener.onBeautySave(blend());
    }
}
