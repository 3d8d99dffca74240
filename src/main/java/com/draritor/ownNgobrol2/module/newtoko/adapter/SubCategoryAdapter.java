/*
 * Shows shop sub-categories as a vertical list of rows. Each row has an icon, a title and a status
 * line. The caller passes a list to setData, which swaps in the list and redraws. The adapter then
 * creates an ItemHolder for each visible row and sends binding to the holder's onBind. Active
 * items open the product selection in the hosting sub-category screen when tapped. Inactive items
 * are dimmed, show their status text and ignore taps.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopSubCategory;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.SubCategory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display item list with card - vertical version
 */
public class SubCategoryAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before the first setData.
     */
    private List<SubCategory.SubCategoryItem> data;
    private Context context;

    /**
     * The context is used for image loading and click handling, so it must be an
     * Act_ShopSubCategory for active rows to be tappable.
     */
    public SubCategoryAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * Set the category data and refresh the view
     *
     * @param data list of category
     */
    public void setData(List<SubCategory.SubCategoryItem> data) {
        // Stores the caller's list reference itself, so later changes to that list appear on the
        // next bind without calling setData again.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, so the RecyclerView can add the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_subcategory, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    /**
     * Holder for displaying category item to view
     * Implement {@link ItemListHolder} the standard holder
     */
    class ItemHolder extends ItemListHolder {
		/**
		 * These fields are filled by the ViewBinder when ButterKnife.bind runs in the constructor.
		 */
		@Bind(R.id.item_icon)
		CircleImageView vIcon;
        @Bind(R.id.item_title)
        TextView vTitle;
        @Bind(R.id.item_status)
        TextView vStatus;

        ItemHolder(View itemView) {
            super(itemView);
			ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            // Only the title is cleared here, because onBind overwrites the icon, status, alpha
            // and click listener every time.
            vTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final SubCategory.SubCategoryItem sc = data.get(position);

			// The signature comes from the stored categories version. When that version changes,
			// the cache key changes too, so icons are fetched again instead of being taken from
			// the disk cache.
			Glide.with(context)
				.load(sc.iconProductUrl)
				.signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(vIcon);

            vTitle.setText(sc.name);

            if (sc.isActive) {
                vStatus.setVisibility(View.GONE);
                itemView.setAlpha(1f);
                // The listener is set on every bind because holders are recycled. A row that was
                // inactive before must get it back.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Act_ShopSubCategory) context).selectProduct(sc);
                    }
                });
            } else {
                vStatus.setVisibility(View.VISIBLE);
                // If the status text is empty, a generic "temporarily unavailable" string is shown
                // instead.
                if (sc.status.length() > 0) {
                    vStatus.setText(sc.status);
                } else {
                    vStatus.setText(R.string.temporary_unavailable);
                }
                // Dims the row to 30% opacity. The listener is cleared so that a recycled row that
                // was active before stops responding to taps.
                itemView.setAlpha(.3f);
                itemView.setOnClickListener(null);
            }
        }
    }
}
