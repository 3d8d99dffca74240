/*
 * Fills a Grid4RecyclerViewAdapter grid with ShopHeader entries, each shown as an icon from a
 * drawable resource id and a name. setData swaps the whole list. setHeader copies name and image
 * into the existing entry at one position and redraws only that cell. Each holder reads the list
 * at bind time, so the list must still hold every position the grid shows.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.Grid4RecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemGridHolder;
import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

public class ShopHeaderAdapter extends Grid4RecyclerViewAdapter<ShopHeaderAdapter.ItemHolder> {
    private Context context;
    private List<ShopHeader> data;

    public ShopHeaderAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<ShopHeader> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * This changes the stored element in place instead of replacing it, so any other holder of the
     * same list sees the change too. A position outside the list makes get throw
     * IndexOutOfBoundsException.
     */
    public void setHeader(int position, ShopHeader header) {
        data.get(position).name = header.name;
        data.get(position).image = header.image;
        notifyItemChanged(position);
    }

    public ShopHeader getHeaderItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_shop_header, parent, false));
    }

    @Override
    public void onBindHolder(ItemHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemGridHolder {
        @Bind(R.id.itemIcon)
        ImageView vIcon;
        @Bind(R.id.itemTitle)
        TextView vTitle;

        ItemHolder(View v) {
            super(v);
            // Fills vIcon and vTitle from the inflated row before any bind uses them.
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ShopHeader header = data.get(position);
            // image is used as a drawable resource id, not as a URL.
            vIcon.setImageResource(header.image);
            vTitle.setText(header.name);
        }
    }
}
