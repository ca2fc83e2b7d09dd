/*
 * Opens a PaintView on a copy of the base bitmap: the black-and-white one when isSplash is set,
 * the blurred one otherwise. Its brush samples the photo, so strokes bring back the photo's own
 * pixels. Save hands the painted copy to the listener.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.splash;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs.ToolDialog;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw.PaintView;

/**
 * Splash: a finger paints the colour photo back onto its black-and-white copy. Blur: it paints
 * the sharp photo onto its blurred copy.
 */
public class SplashDialog extends ToolDialog {
    private Bitmap photo;
    private Bitmap base;
    private SplashDialogListener listener;
    private PaintView paintView;

    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    public static SplashDialog show(AppCompatActivity activity, Bitmap photo, Bitmap blurred, Bitmap blackAndWhite,
                                    SplashDialogListener listener, boolean isSplash, String rotation) {
        SplashDialog dialog = new SplashDialog();
        dialog.photo = photo;
        dialog.base = isSplash ? blackAndWhite : blurred;
        dialog.listener = listener;
        dialog.open(activity);
        return dialog;
    }

    @Override
    protected View createPreview() {
        paintView = new PaintView(getContext(), base);
        // The photo and the base must share a size, because the shader reads the photo at the
        // bitmap coordinates where the strokes land.
        paintView.setBrushBitmap(photo);
        return paintView;
    }

    @Override
    protected void save() {
        listener.onSaveSplash(paintView.getResult());
    }
}
