/*
 * Shows a list of strings, one row each, with each string rendered as HTML in a text view. The
 * list is given once, through the constructor.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    /**
     * The empty list is replaced straight away by the constructor's argument.
     */
    private List<String> data = new ArrayList<>();

    public InformationAdapter(List<String> data) {
        // Keeps the caller's list object, and there is no setter, so it is the only source of
        // rows.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_information, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {
        @Bind(R.id.itemTitle) TextView vTitle;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Html.fromHtml turns the markup into styled text, so a string such as "<b>Note</b>"
            // shows as bold "Note".
            vTitle.setText(Html.fromHtml(data.get(position)));
        }
    }
}
