/*
 * Holds eight adjustments, each with a config key, a range and a current value, and shows their
 * names as selectable rows. Tapping a row selects it and tells the AdjustListener. A slider then
 * sets the selected model's value as a fraction of its range. On submit, every value is joined
 * into one config string passed to PhotoEditor.setAdjustFilter, so a single change resends all
 * eight.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor.PhotoEditor;
import com.evvedor.magiceffect.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adjustments (brightness, contrast and so on); one is selected and the seek bar sets its
 * value. All values together make the renderer's adjust config.
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ViewHolder> {
    private final Context context;
    private final AdjustListener adjustListener;
    private final List<AdjustModel> adjustModels = new ArrayList<>();
    /**
     * Index into adjustModels; it starts at 0, which is Brightness.
     */
    private int selectedIndex;

    public AdjustAdapter(Context context, AdjustListener adjustListener) {
        this.context = context;
        this.adjustListener = adjustListener;
        // Arguments are name, config key, minimum, starting value and maximum; contrast, for
        // example, starts at 1 within 0.1 to 3.
        adjustModels.add(new AdjustModel("Brightness", "@adjust brightness", -1, 0, 1));
        adjustModels.add(new AdjustModel("Contrast", "@adjust contrast", 0.1f, 1, 3));
        adjustModels.add(new AdjustModel("Saturation", "@adjust saturation", 0, 1, 3));
        adjustModels.add(new AdjustModel("Exposure", "@adjust exposure", -2, 0, 2));
        adjustModels.add(new AdjustModel("Hue", "@adjust hue", -180, 0, 180));
        adjustModels.add(new AdjustModel("Sharpen", "@adjust sharpen", 0, 0, 10));
        adjustModels.add(new AdjustModel("Vignette", "@vignette", 0, 0.6f, 1));
        adjustModels.add(new AdjustModel("Warmth", "@adjust whitebalance", -1, 0, 1));
    }

    public AdjustModel getCurrentAdjustModel() {
        return adjustModels.get(selectedIndex);
    }

    public void setSelectedAdjust(int index) {
        selectedIndex = index;
        adjustListener.onAdjustSelected(getCurrentAdjustModel());
        // Rebinds every row so that both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    public String getFilterConfig() {
        StringBuilder config = new StringBuilder();
        for (AdjustModel model : adjustModels) {
            // Locale.US keeps a dot as the decimal mark, and every entry gets two decimals, giving
            // "@adjust brightness 0.00 @adjust contrast 1.00 ..." once the trailing space is
            // trimmed.
            config.append(String.format(Locale.US, "%s %.2f ", model.config, model.intensity));
        }
        return config.toString().trim();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_adjust, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textAdjust.setText(adjustModels.get(position).name);
        holder.textAdjust.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> setSelectedAdjust(position));
    }

    @Override
    public int getItemCount() {
        return adjustModels.size();
    }

    /**
     * The class is not static, so setIntensity can reach the adapter's full list through
     * getFilterConfig.
     */
    public class AdjustModel {
        final String name;
        final String config;
        final float minValue;
        final float maxValue;
        float intensity;
        // Where the value stands between its minimum (0) and maximum (1).
        public float slierIntensity;

        AdjustModel(String name, String config, float minValue, float originValue, float maxValue) {
            this.name = name;
            this.config = config;
            this.minValue = minValue;
            this.maxValue = maxValue;
            intensity = originValue;
            // Maps the start value to a fraction: contrast gives (1 - 0.1) / (3 - 0.1) ≈ 0.31, and
            // hue gives 0.5. The minimum and maximum must differ, or this divides by zero.
            slierIntensity = (originValue - minValue) / (maxValue - minValue);
        }

        /** Sets the value at a fraction of its range and, when submit is set, applies all values. */
        public void setIntensity(PhotoEditor photoEditor, float slierIntensity, boolean submit) {
            this.slierIntensity = slierIntensity;
            // This reverses the constructor's mapping: 0.5 on contrast gives 0.1 + 2.9 * 0.5 =
            // 1.55. Without submit the value is only stored, and it goes out with the next
            // submitted change.
            intensity = minValue + (maxValue - minValue) * slierIntensity;
            if (submit) {
                photoEditor.setAdjustFilter(getFilterConfig());
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textAdjust;

        ViewHolder(View itemView) {
            super(itemView);
            textAdjust = itemView.findViewById(R.id.textAdjust);
        }
    }
}
