/*
 * Lists strings in a vertical RecyclerView, one item_list_selection row per string, and
 * getSelected returns the string at a given position.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;

import java.util.List;

public class SelectionAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private List<String> data;

    public SelectionAdapter(List<String> list) {
        // The list is kept by reference, not copied, and a null list makes getItemCount throw
        // NullPointerException.
        data = list;
    }

    public String getSelected(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_selection, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        // Binding is delegated to the holder, which reads the string at this position from data.
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.item_title)
        TextView vTitle;

        ItemHolder(View v) {
            super(v);
            // Fills vTitle from this row's view, and onBind depends on that field being set.
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            vTitle.setText(data.get(position));
        }
    }

}
