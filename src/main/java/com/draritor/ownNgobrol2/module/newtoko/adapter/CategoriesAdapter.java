/*
 * Shows shop categories as a four-column grid. The caller gives it a category list through
 * setMenuItem, and each ItemHolder reads the row at its position from that shared list. Binding a
 * row loads the icon through Glide, sets the title and shows a badge only when the category has a
 * status.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.Grid4RecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemGridHolder;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends Grid4RecyclerViewAdapter<CategoriesAdapter.ItemHolder> {
    private Context context;
    private List<Category.CategoryItem> data;

    public CategoriesAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every cell; the list must not be null,
     * because getItemCount calls size on it.
     */
    public void setMenuItem(List<Category.CategoryItem> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1.
     */
    public Category.CategoryItem getMenuItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the holder's view to the parent
        // itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_grid_4, parent, false));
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
        @Bind(R.id.itemBadge)
        TextView vBadge;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Only the text is cleared; the icon and the badge's visibility are set again by the next
         * onBind.
         */
        @Override
        protected void refresh() {
            vTitle.setText("");
            vBadge.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Category.CategoryItem category = data.get(position);
            // The cache key includes the stored categories version, so a new version string forces
            // icons to load again while the same string reuses the disk cache.
            Glide.with(context).load(category.iconCategoryUrl)
                    .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this.vIcon);
            this.vTitle.setText(category.name);
            // A null or empty status hides the badge with GONE, so it takes no space; "" gives
            // GONE, and any non-empty string is shown as is.
            if (category.status != null && category.status.length() > 0) {
                vBadge.setText(category.status);
                vBadge.setVisibility(View.VISIBLE);
            } else {
                vBadge.setVisibility(View.GONE);
            }
        }
    }
}
