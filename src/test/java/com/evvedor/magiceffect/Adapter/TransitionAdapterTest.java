/*
 * Checks that TransitionAdapter marks one item of a horizontal list as selected and moves that
 * mark when another item is tapped. The test builds a RecyclerView over three drawables and lays
 * it out at a fixed size so that every holder exists. It then clicks the third item and lays the
 * list out again before reading each holder's R.id.viewSelected visibility and the indices the
 * adapter reported to its callback.
 */
package com.evvedor.magiceffect.Adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransitionAdapterTest {

    /**
     * Measures and lays out the list at exactly 600x100 px. Without a layout pass RecyclerView
     * creates no holders, so findViewHolderForAdapterPosition would return null. The child-count
     * check below relies on all three items fitting in this width.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 100);
    }

    /**
     * Returns the visibility of the selection view inside the holder at that position. It throws
     * if the position has not been laid out.
     */
    private static int visibleHighlight(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.viewSelected).getVisibility();
    }

    @Test
    public void aTapMovesTheHighlightAndReportsTheIndex() {
        List<Integer> clicked = new ArrayList<>();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        int[] images = {R.drawable.ic_launcher, R.drawable.ic_check, R.drawable.ic_cancel};
        // clicked::add collects each index the adapter reports, so an extra or duplicate report
        // would fail the list comparison below.
        list.setAdapter(new TransitionAdapter(images, list.getContext(), clicked::add));
        layout(list);
        assertEquals(3, list.getChildCount());
        // Before any tap, the first item starts out selected.
        assertEquals(View.VISIBLE, visibleHighlight(list, 0));
        assertEquals(View.GONE, visibleHighlight(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The second layout pass rebinds the holders, so the checks below see the moved selection
        // view.
        layout(list);
        assertEquals(List.of(2), clicked);
        assertEquals(View.GONE, visibleHighlight(list, 0));
        assertEquals(View.VISIBLE, visibleHighlight(list, 2));
    }
}
