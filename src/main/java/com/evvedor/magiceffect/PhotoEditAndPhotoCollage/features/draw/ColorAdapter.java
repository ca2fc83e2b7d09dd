/*
 * Shows brush color swatches in a RecyclerView and reports taps to a BrushColorListener. The
 * palette comes from ColorUtils, with a transparent entry put first. A tap stores the position in
 * selectedColorIndex, passes that color string to the listener, then rebinds all items so only the
 * new selection shows its marker.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.ColorUtils;
import com.evvedor.magiceffect.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    public List<String> colors = ColorUtils.lstColorForBrush();

    public BrushColorListener brushColorListener;
    Context context;
    /**
     * Starts at 0, and position 0 never gets the marker because the marker branch needs position >
     * 0.
     */
    public int selectedColorIndex;

    /**
     * Inserting at index 0 shifts every ColorUtils color up by one, so position 0 holds the
     * transparent swatch.
     */
    public ColorAdapter(Context ctx, BrushColorListener listener, boolean hasColorPicker) {
        context = ctx;
        brushColorListener = listener;

        // Transparent first entry acts as the "none" swatch
        colors.add(0, "#00000000");
    }

    @Override
    public ColorAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_item_1, parent, false);
        return new ColorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ColorAdapter.ViewHolder holder, final int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // palette entry must be a valid hex color.
        holder.color.setBackgroundColor(Color.parseColor(colors.get(position)));

        // Hidden first because a recycled holder may still show the marker from an earlier
        // binding.
        holder.img_selected.setVisibility(View.GONE);
        if (position == 0) {
            holder.color.setImageResource(R.drawable.none);
        } else {
            // Clears the none drawable a recycled holder may keep from position 0.
            holder.color.setImageResource(0);
            if (selectedColorIndex == position && position > 0) {

                if (colors.get(position).equals("#00000000")) {
                    holder.img_selected.setBackgroundResource(R.drawable.black_border);
                    holder.img_selected.setVisibility(View.VISIBLE);
                    return;
                } else {
                    holder.img_selected.setVisibility(View.VISIBLE);

                }
            } else {
                holder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        }

        holder.color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorIndex = position;
                brushColorListener.onColorChanged(colors.get(selectedColorIndex));
                // The full rebind hides the old marker and draws the new one, e.g. tapping
                // position 3 after 5 hides the marker at 5 and shows it at 3.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView color, img_selected;

        ViewHolder(View itemView) {
            super(itemView);
            img_selected = itemView.findViewById(R.id.img_selected);
            color = itemView.findViewById(R.id.color);
        }
    }
}
