/*
 * Adapter for a grid of stickers whose asset paths are given at construction. Each bind decodes
 * the asset for the thumbnail, and a tap decodes it again and hands that fresh bitmap to the
 * OnClickStickerListener.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The stickers of one category, read from the assets; a tap adds the tapped one.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private final Context context;
    private final List<String> stickerPaths;
    private final OnClickStickerListener onClickStickerListener;

    public interface OnClickStickerListener {
        void addSticker(Bitmap bitmap);
    }

    public StickerAdapter(Context context, List<String> stickerPaths, int category, OnClickStickerListener onClickStickerListener) {
        this.context = context;
        this.stickerPaths = stickerPaths;
        this.onClickStickerListener = onClickStickerListener;
    }

    /**
     * Opens the asset at this position and decodes it. Try-with-resources closes the stream, and
     * an unreadable asset yields null.
     */
    private Bitmap load(int position) {
        try (InputStream in = context.getAssets().open(stickerPaths.get(position))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Decoding happens on the main thread at every bind, including each time a recycled row is
        // bound again.
        holder.imageSticker.setImageBitmap(load(position));
        holder.itemView.setOnClickListener(v -> {
            Bitmap bitmap = load(position);
            // A null bitmap, from a missing or undecodable asset, is skipped, so the listener
            // receives only real images.
            if (bitmap != null) {
                onClickStickerListener.addSticker(bitmap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageSticker;

        ViewHolder(View itemView) {
            super(itemView);
            imageSticker = itemView.findViewById(R.id.imageSticker);
        }
    }
}
