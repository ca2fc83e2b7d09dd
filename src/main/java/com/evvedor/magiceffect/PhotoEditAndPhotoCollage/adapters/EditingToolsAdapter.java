/*
 * Adapter for a fixed row of twelve editing tools. Each row shows a tool's name with its icon
 * above it, and a tap hands that tool's ToolType to the OnItemSelected callback given at
 * construction.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.views.ToolType;
import com.evvedor.magiceffect.R;

/**
 * The row of editing tools, each a word over an icon.
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {
    /**
     * TOOLS, NAMES and ICONS are parallel arrays: index i gives one tool's type, label and icon.
     * The item count comes from TOOLS, so a shorter NAMES or ICONS throws on bind, and a reordered
     * one mislabels tools.
     */
    private static final ToolType[] TOOLS = {ToolType.FILTER, ToolType.OVERLAY, ToolType.ADJUST, ToolType.STICKER,
            ToolType.TEXT, ToolType.FIT, ToolType.SPLASH, ToolType.BLUR, ToolType.MOSAIC, ToolType.CROP, ToolType.BEAUTY, ToolType.DOODLE};
    private static final String[] NAMES = {"Filter", "Overlay", "Adjust", "Sticker", "Text", "Fit", "Splash", "Blur",
            "Mosaic", "Crop", "Beauty", "Doodle"};
    private static final int[] ICONS = {R.drawable.ic_tool_filter, R.drawable.ic_tool_overlay, R.drawable.ic_tool_adjust,
            R.drawable.ic_tool_sticker, R.drawable.ic_tool_text, R.drawable.ic_tool_fit, R.drawable.ic_tool_splash,
            R.drawable.ic_tool_blur, R.drawable.ic_tool_mosaic, R.drawable.ic_tool_crop, R.drawable.ic_tool_beauty,
            R.drawable.ic_tool_doodle};
    private final OnItemSelected onItemSelected;

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textTool.setText(NAMES[position]);
        // The icon goes in the top slot of the compound drawables, which places it above the text.
        holder.textTool.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
        // Reports the tool rather than the position, so the callback does not depend on row order.
        holder.itemView.setOnClickListener(v -> onItemSelected.onToolSelected(TOOLS[position]));
    }

    @Override
    public int getItemCount() {
        return TOOLS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textTool;

        ViewHolder(View itemView) {
            super(itemView);
            textTool = itemView.findViewById(R.id.textTool);
        }
    }
}
