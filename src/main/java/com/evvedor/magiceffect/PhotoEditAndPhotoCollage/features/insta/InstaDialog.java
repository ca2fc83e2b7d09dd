/*
 * Composes the result once, in show: a square as wide as the photo's longer side, filled by the
 * blurred bitmap scaled to cover it, with the photo drawn unscaled in the centre. The preview
 * shows that bitmap, and Save hands it to the listener.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.insta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs.ToolDialog;

/**
 * Fit: the whole photo in the middle of a square, over its blurred copy filling the square.
 */
public class InstaDialog extends ToolDialog {
    private Bitmap result;
    private InstaSaveListener listener;

    public interface InstaSaveListener {
        void instaSavedBitmap(Bitmap bitmap);
    }

    public static InstaDialog show(AppCompatActivity activity, InstaSaveListener listener, Bitmap photo, Bitmap blurred) {
        InstaDialog dialog = new InstaDialog();
        int side = Math.max(photo.getWidth(), photo.getHeight());
        dialog.result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dialog.result);
        // Scaling by the shorter side makes the blur cover the square. With both bitmaps 1200 by
        // 800, the side is 1200 and the scale 1.5. The blur becomes 1800 by 1200 placed at x -300,
        // so its sides are cut, and the photo sits at y 200.
        float scale = side / (float) Math.min(blurred.getWidth(), blurred.getHeight());
        int width = Math.round(blurred.getWidth() * scale), height = Math.round(blurred.getHeight() * scale);
        canvas.drawBitmap(blurred, null, new Rect((side - width) / 2, (side - height) / 2, (side + width) / 2, (side + height) / 2), null);
        canvas.drawBitmap(photo, (side - photo.getWidth()) / 2f, (side - photo.getHeight()) / 2f, null);
        dialog.listener = listener;
        dialog.open(activity);
        return dialog;
    }

    @Override
    protected View createPreview() {
        ImageView preview = new ImageView(getContext());
        preview.setImageBitmap(result);
        return preview;
    }

    @Override
    protected void save() {
        listener.instaSavedBitmap(result);
    }
}
