/*
 * Shows purchase history in a list where each normal row is data-bound to a VM_History built for
 * its History item. Items whose listType is 99 get a loading row instead. The caller replaces the
 * whole list through setData, and every row is redrawn.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.databinding.ItemListHistoryBinding;
import com.draritor.ownNgobrol2.module.newtoko.view.LoadingViewHolder;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, History> {

    private List<History> data;
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's listType becomes the view type, and a value of 99 selects the loading row in
        // onCreateHolder.
        return data.size() == 0 ? 0 : data.get(position).listType;
    }

    @Override
    public void setData(List data) {
        // The untyped list is stored as a list of History, so its elements must be History
        // objects, or onBind fails when it reads them.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {

        ItemListHistoryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_list_history, parent, false);

        // 99 is the loading row
        return viewType == 99 ?
                new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_loading, parent, false)) :
                new BindHolder(binding);
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    /**
     * Wraps the data-binding object, and the row's root view is the binding's itemHistory view.
     */
    class BindHolder extends ItemListHolder {

        ItemListHistoryBinding binding;

        BindHolder(ItemListHistoryBinding binding) {
            super(binding.itemHistory);
            this.binding = binding;
        }

        /**
         * There is nothing to clear, because onBind swaps in a whole new view model.
         */
        @Override
        protected void refresh() {
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // A new view model is built on every bind, so the row shows whatever the History item
            // holds at that moment.
            binding.setVmHistory(new VM_History(context, data.get(position)));
        }
    }
}
