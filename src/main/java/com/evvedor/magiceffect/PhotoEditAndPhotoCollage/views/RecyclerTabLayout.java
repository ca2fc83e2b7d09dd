/*
 * A horizontal RecyclerView of tabs for a ViewPager. setUpWithAdapter listens to page scrolls and
 * selections and moves the indicator, the position the adapter stores, to the page in view. Each
 * change rebinds the tabs and scrolls the tab into view. Adapters extend the nested Adapter and
 * read getCurrentIndicatorPosition when binding.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for the pages of a ViewPager: the tab of the page shown is the indicated one,
 * and it moves on once a page is scrolled past the position threshold.
 */
public class RecyclerTabLayout extends RecyclerView {
    /**
     * Fraction of a page that must be scrolled past before the next tab is indicated.
     */
    private float positionThreshold = 0.6f;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        setAdapter(adapter);
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position 2 scrolled 0.7 indicates tab 3; scrolled 0.5, it stays on tab 2.
                indicate(adapter, positionOffset > positionThreshold ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                indicate(adapter, position);
            }
        });
    }

    private void indicate(Adapter<?> adapter, int position) {
        // Acting only on a change avoids a rebind on every scroll frame.
        if (adapter.currentIndicatorPosition != position) {
            adapter.currentIndicatorPosition = position;
            // Rebinds every tab so each one reads the new indicator position.
            adapter.notifyDataSetChanged();
            scrollToPosition(position);
        }
    }

    public void setPositionThreshold(float positionThreshold) {
        this.positionThreshold = positionThreshold;
    }

    /**
     * Holds the pager and the indicated position, which starts at 0 and is set by the enclosing
     * layout.
     */
    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {
        private final ViewPager viewPager;
        private int currentIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getCurrentIndicatorPosition() {
            return currentIndicatorPosition;
        }
    }
}
