/*
 * Shows the photo in a CropIwaView and one text option per entry of RATIOS, labelled Free or
 * width:height. Tapping an option sets that ratio on the crop view. Save passes the view's crop to
 * the listener.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.crop;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.TextViewCustom1;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs.ToolDialog;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;

/**
 * Crops the photo to a frame of a chosen ratio, or to a free one.
 */
public class CropDialogFragment extends ToolDialog {
    /**
     * The order here is the order of the options on screen; their labels come from isFree,
     * getWidth and getHeight.
     */
    private static final AspectRatio[] RATIOS = {new AspectRatioCustom(0, 0, 0, 0), new AspectRatioCustom(1, 1, 1, 1),
            new AspectRatioCustom(4, 3, 4, 3), new AspectRatioCustom(3, 4, 3, 4), new AspectRatioCustom(16, 9, 16, 9),
            new AspectRatioCustom(9, 16, 9, 16)};
    private Bitmap photo;
    private OnCropPhoto listener;
    private CropIwaView cropView;

    public interface OnCropPhoto {
        void finishCrop(Bitmap bitmap);
    }

    public static CropDialogFragment show(AppCompatActivity activity, OnCropPhoto listener, Bitmap photo) {
        CropDialogFragment dialog = new CropDialogFragment();
        dialog.photo = photo;
        dialog.listener = listener;
        dialog.open(activity);
        return dialog;
    }

    @Override
    protected View createPreview() {
        cropView = new CropIwaView(getContext());
        cropView.setImage(photo);
        return cropView;
    }

    @Override
    protected void addOptions(LinearLayout options) {
        for (AspectRatio ratio : RATIOS) {
            TextView textRatio = new TextViewCustom1(getContext());
            textRatio.setText(ratio.isFree() ? "Free" : ratio.getWidth() + ":" + ratio.getHeight());
            // Padding and colour are raw values: pixels and opaque white.
            textRatio.setPadding(24, 16, 24, 16);
            textRatio.setTextColor(0xFFFFFFFF);
            // Each listener captures its own ratio from the loop.
            textRatio.setOnClickListener(v -> cropView.setAspectRatio(ratio));
            options.addView(textRatio);
        }
    }

    @Override
    protected void save() {
        // cropView exists once the view has been created, which happens before Save can be
        // pressed.
        listener.finishCrop(cropView.crop());
    }
}
