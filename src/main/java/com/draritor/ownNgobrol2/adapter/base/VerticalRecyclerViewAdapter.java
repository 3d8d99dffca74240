package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter for a vertical list: a RecyclerView it is attached to without a layout manager gets a
 * vertical LinearLayoutManager. Extends the raw Adapter, like EndlessRecyclerViewAdapter.
 */
public abstract class VerticalRecyclerViewAdapter<HOLDER extends ItemListHolder> extends RecyclerView.Adapter {

    public abstract HOLDER onCreateHolder(ViewGroup parent, int viewType);
    public abstract void onBindHolder(HOLDER holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public ItemListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder((HOLDER) holder, position);
    }
}
