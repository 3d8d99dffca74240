package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter for a four-column grid: a RecyclerView it is attached to without a layout manager gets
 * a GridLayoutManager of 4 spans. Extends the raw Adapter, like EndlessRecyclerViewAdapter.
 */
public abstract class Grid4RecyclerViewAdapter<HOLDER extends ItemGridHolder> extends RecyclerView.Adapter {

    public abstract HOLDER onCreateHolder(ViewGroup parent, int viewType);
    public abstract void onBindHolder(HOLDER holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        }
    }

    @Override
    public ItemGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder((HOLDER) holder, position);
    }
}
