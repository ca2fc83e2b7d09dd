/*
 * Adapter for a row of filter previews. bitmaps gives each row's image and configs gives the
 * matching config string at the same index. One row at a time is marked selected, and a tap moves
 * the mark there and sends that row's config to the FilterListener.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.interfaces.FilterListener;
import com.evvedor.magiceffect.R;

import java.util.List;

/**
 * A preview for each filter config; a tap passes that config to the listener.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    private final List<Bitmap> bitmaps;
    private final FilterListener filterListener;
    private final Context context;
    private final List<String> configs;
    /**
     * Starts at 0, so the first preview is marked selected before any tap.
     */
    private int selectedIndex;

    public FilterViewAdapter(List<Bitmap> bitmaps, FilterListener filterListener, Context context, List<String> configs) {
        this.bitmaps = bitmaps;
        this.filterListener = filterListener;
        this.context = context;
        this.configs = configs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imageFilter.setImageBitmap(bitmaps.get(position));
        holder.imageFilter.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            selectedIndex = position;
            filterListener.onFilterSelected(configs.get(position));
            // Rebinding every row clears the mark from the previously selected preview and sets it
            // on the new one.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // The count follows bitmaps, so configs needs at least as many entries; FilterUtils makes
        // one preview per config.
        return bitmaps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageFilter;

        ViewHolder(View itemView) {
            super(itemView);
            imageFilter = itemView.findViewById(R.id.imageFilter);
        }
    }
}
