/*
 * Feeds a RecyclerView of brush swatches: red first, then the colours from
 * ColorUtils.lstColorForBrush, then five entries "1" to "5" drawn as shader images. Each bind
 * paints the row as either a background colour or a shader drawable, and marks only the row at
 * selectedColorIndex. A tap records its position, passes that entry's string to the
 * BrushColorListener and redraws every row, unless DoodleActivity.isCheck is set.
 * selectedColorIndex starts at 0, so red is marked first.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.doodle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.ColorUtils;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw.BrushColorListener;
import com.evvedor.magiceffect.R;

import java.util.List;

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.ViewHolder> {
    private Context context;
    /**
     * Each entry is either a colour string for Color.parseColor or one of the digits "1" to "5".
     */
    public List<String> colors;
    public BrushColorListener brushColorListener;
    /**
     * Adapter position of the marked swatch; 0 is the red entry inserted in the constructor.
     */
    public int selectedColorIndex = 0;

    public ColorAdapter2(Context context, BrushColorListener brushListener,boolean preLoaded) {
        // The adds below change the list this call returns.
        colors = ColorUtils.lstColorForBrush();
        this.context = context;
        this.brushColorListener = brushListener;
        // Inserting at index 0 shifts every ColorUtils entry down by one, so red is the default
        // selection.
        colors.add(0, "#FF0000");
        // "1".."5" stand for the shader brushes doodle_shader1..5
        colors.add("1");
        colors.add("2");
        colors.add("3");
        colors.add("4");
        colors.add("5");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Views are recycled, so the selection mark, image and background colour are reset
        // before each bind.
        holder.img_selected.setVisibility(View.GONE);
        holder.color.setImageResource(0);
        holder.color.setBackgroundColor(Color.TRANSPARENT);
        if (selectedColorIndex == position) {
            // The mark is tinted black so it stays visible over a transparent swatch.
            if (colors.get(position).equals("#00000000")) {
                holder.img_selected.setColorFilter(ContextCompat.getColor(this.context, R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                holder.img_selected.setVisibility(View.VISIBLE);
                return;
            } else if (colors.get(position).equalsIgnoreCase("1")) {
                holder.color.setImageResource(R.drawable.doodle_shader1);
                holder.img_selected.setVisibility(View.VISIBLE);

            } else if (colors.get(position).equalsIgnoreCase("2")) {
                holder.img_selected.setVisibility(View.VISIBLE);
                holder.color.setImageResource(R.drawable.doodle_shader2);
            } else if (colors.get(position).equalsIgnoreCase("3")) {
                holder.img_selected.setVisibility(View.VISIBLE);
                holder.color.setImageResource(R.drawable.doodle_shader3);
            } else if (colors.get(position).equalsIgnoreCase("4")) {
                holder.img_selected.setVisibility(View.VISIBLE);
                holder.color.setImageResource(R.drawable.doodle_shader4);
            } else if (colors.get(position).equalsIgnoreCase("5")) {
                holder.img_selected.setVisibility(View.VISIBLE);
                holder.color.setImageResource(R.drawable.doodle_shader5);
            } else {
                // parseColor throws IllegalArgumentException for any string that is neither a
                // valid colour nor one of the handled digits.
                holder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
                holder.img_selected.setVisibility(View.VISIBLE);
            }
        } else if (colors.get(position).equalsIgnoreCase("1")) {
            holder.color.setImageResource(R.drawable.doodle_shader1);

        } else if (colors.get(position).equalsIgnoreCase("2")) {
            holder.color.setImageResource(R.drawable.doodle_shader2);
        } else if (colors.get(position).equalsIgnoreCase("3")) {
            holder.color.setImageResource(R.drawable.doodle_shader3);
        } else if (colors.get(position).equalsIgnoreCase("4")) {
            holder.color.setImageResource(R.drawable.doodle_shader4);
        } else if (colors.get(position).equalsIgnoreCase("5")) {
            holder.color.setImageResource(R.drawable.doodle_shader5);
        } else {
            holder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
        }
        holder.color.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // While isCheck is true, a tap only shows a toast, and the selection and listener
                // are left unchanged.
                if ( DoodleActivity.isCheck){
                    Toast.makeText(context, "Please select shape",Toast.LENGTH_SHORT).show();
                }else {
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // all rows, so the previous mark is cleared.
                    selectedColorIndex = position;
                    // The listener receives the raw entry, for example "3" for the third shader
                    // rather than a colour.
                    brushColorListener.onColorChanged(colors.get(selectedColorIndex));
                    notifyDataSetChanged();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the ColorUtils list size plus six: red and the five shader entries.
        return this.colors.size();
    }


    /**
     * Caches the selection-mark overlay and the swatch image for one row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_selected;
        ImageView color;


        ViewHolder(View itemView) {
            super(itemView);
            img_selected = itemView.findViewById(R.id.img_selected);
            color = itemView.findViewById(R.id.color);

        }

    }
}
