/*
 * Shows transition images from an array of drawable resource ids, marks one row as selected and
 * reports taps. A tap stores the tapped position and rebinds every row so that only that row shows
 * its selection view. It then passes the position to the listener.
 */
package com.evvedor.magiceffect.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.Halper.OnItemClickListener;
import com.evvedor.magiceffect.R;

public class TransitionAdapter extends RecyclerView.Adapter<TransitionAdapter.TransitionHolder> {


    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    private int selectedPosition = 0;
    private int[] transitionArray;
    private OnItemClickListener listener;

    public TransitionAdapter(int[] transitionArray, Context context, OnItemClickListener onItemClickListener) {
        this.transitionArray = transitionArray;
        this.listener = onItemClickListener;
    }

    @Override
    public TransitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransitionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_items_transition, parent, false));
    }


    /**
     * The click lambda captures the position bound here. notifyDataSetChanged rebinds all rows,
     * which hides the old row's indicator and shows the new one before the listener is told.
     */
    public void onBindViewHolder(TransitionHolder transitionHolder, int position) {
        transitionHolder.imageTransition.setImageResource(this.transitionArray[position]);
        if (this.selectedPosition == position) {
            transitionHolder.viewSelected.setVisibility(View.VISIBLE);
        } else {
            transitionHolder.viewSelected.setVisibility(View.GONE);
        }
        transitionHolder.itemView.setOnClickListener(view -> {
            this.selectedPosition = position;
            this.notifyDataSetChanged();
            this.listener.onItemClick(position);
        });
    }


    /**
     * Row count equals the array length, so an empty array shows no rows.
     */
    public int getItemCount() {
        return this.transitionArray.length;
    }


    class TransitionHolder extends RecyclerView.ViewHolder {

        ImageView imageTransition;
        View viewSelected;

        TransitionHolder(View itemView) {
            super(itemView);
            this.imageTransition = itemView.findViewById(R.id.imageTransition);
            this.viewSelected = itemView.findViewById(R.id.viewSelected);
        }

    }
}
