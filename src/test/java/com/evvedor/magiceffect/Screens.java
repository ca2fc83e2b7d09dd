package com.evvedor.magiceffect;

import android.app.Activity;
import android.view.View;

/** Lays an activity's window out at the display's size, as a frame on a device would. */
public final class Screens {
    private Screens() {
    }

    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY pins the root to the display size; until measured and laid out, RecyclerView
        // binds no rows to find or click.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return root;
    }
}
