/*
 * Opens a PaintView on a copy of the photo whose brush samples the blurred bitmap, so strokes
 * replace photo pixels with the blurred pixels at the same spots. Save hands the painted copy to
 * the listener.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw.PaintView;

/**
 * A finger paints the blurred copy onto the photo.
 */
public class MosaicDialog extends ToolDialog {
    private Bitmap photo;
    private Bitmap blurred;
    private MosaicDialogListener listener;
    private PaintView paintView;

    public interface MosaicDialogListener {
        void onSaveMosaic(Bitmap bitmap);
    }

    public static MosaicDialog show(AppCompatActivity activity, Bitmap photo, Bitmap blurred, MosaicDialogListener listener) {
        MosaicDialog dialog = new MosaicDialog();
        dialog.photo = photo;
        dialog.blurred = blurred;
        dialog.listener = listener;
        dialog.open(activity);
        return dialog;
    }

    @Override
    protected View createPreview() {
        paintView = new PaintView(getContext(), photo);
        // The blurred bitmap must match the photo in size, because the shader reads it in photo
        // coordinates.
        paintView.setBrushBitmap(blurred);
        return paintView;
    }

    @Override
    protected void save() {
        listener.onSaveMosaic(paintView.getResult());
    }
}
