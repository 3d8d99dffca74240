/*
 * Base RecyclerView adapter that passes the framework's untyped create and bind callbacks to typed
 * abstract hooks, so subclasses deal only with their own ItemListHolder subtype and Serializable
 * model.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

public abstract class EndlessRecyclerViewAdapter<HOLDER extends ItemListHolder, MODEL extends Serializable>
        extends RecyclerView.Adapter {

    public abstract void setData(List<MODEL> dataList);
    public abstract HOLDER onCreateHolder(ViewGroup parent, int viewType);
    public abstract void onBindHolder(HOLDER holder, int position);

    @SuppressWarnings("unchecked")
    @Override
    public ItemListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The unchecked cast relies on RecyclerView binding only holders this adapter created, and
        // every one comes from onCreateHolder.
        onBindHolder((HOLDER) holder, position);
    }
}
