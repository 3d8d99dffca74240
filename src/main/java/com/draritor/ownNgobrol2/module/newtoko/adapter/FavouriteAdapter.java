/*
 * Shows saved favourites, each with an icon, names, a subscriber id and buttons to edit, remove or
 * rebuy. A loading row is used when an item's listType is 99. A tap on a row records the
 * favourite's index in currentPos and, when the context is Act_ShopFavourit, passes the favourite
 * to that activity's singleton. removeFavourite, updateFavouritName and getCurrentFavourit all act
 * on currentPos. This means a row tap that finds its favourite must come before any of them is
 * called.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopFavourit;
import com.draritor.ownNgobrol2.module.newtoko.view.LoadingViewHolder;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.History;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, History> {

    private Context context;
    private List<Favourit> data;
    /**
     * Stays -1 until a row button is tapped. While it is -1, getCurrentFavourit, removeFavourite
     * and updateFavouritName would index out of range.
     */
    private int currentPos = -1;

    public FavouriteAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public Favourit getFavourit(int position) {
        return data.get(position);
    }

    public Favourit getCurrentFavourit() {
        return data.get(currentPos);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * Drops the favourite at currentPos and animates only that row out, without redrawing the
     * whole list. currentPos is left unchanged afterwards.
     */
    public void removeFavourite() {
        data.remove(currentPos);
        notifyItemRemoved(currentPos);
    }

    /**
     * Changes the favourite's name in place and redraws only that row.
     */
    public void updateFavouritName(String favName) {
        data.get(currentPos).favName = favName;
        notifyItemChanged(currentPos);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's listType becomes the view type, and onCreateHolder reads 99 as the loading
        // row.
        return data.size() == 0 ? 0 : data.get(position).listType;
    }

    @Override
    public void setData(List data) {
        // The list is untyped here and is stored as the adapter's list of favourites, so its
        // elements must be Favourit. Otherwise a later data.get fails with a cast error.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 99 is the loading row
        return viewType == 99 ?
                new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_loading, parent, false)) :
                new ItemHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_favourite, parent, false));

    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.product_icon) CircleImageView vIcon;
        @Bind(R.id.product_title) TextView vTitle;
        @Bind(R.id.editFavNameLayout) LinearLayout vEditFavName;
        @Bind(R.id.item_fav_name) TextView vFavName;
        @Bind(R.id.item_subscriber_id_hint) TextView vSubscriberIdHint;
        @Bind(R.id.item_subscriber_id) TextView vSubscriberId;
        @Bind(R.id.item_remove) ImageButton vRemove;
        @Bind(R.id.item_rebuy) ImageButton vRebuy;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override protected void refresh() {
            vTitle.setText("");
            vSubscriberIdHint.setText("");
            vSubscriberId.setText("");
        }

        @Override public void onBind(final int position) {
            super.onBind(position);

            final Favourit favourit = data.get(position);

            // The cache signature is the categories version string, so a cached icon is reused
            // until that version changes. With DiskCacheStrategy.ALL, both the source image and
            // the resized image are kept on disk.
            Glide.with(context).load(favourit.productIcon)
                    .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vIcon);

            // The listeners are set again on every bind, replacing those from the holder's
            // previous item. Each one captures this bind's favourite, not its position.
            vEditFavName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up from this row's favourite at tap time.
                    currentPos = data.indexOf(favourit);
                    if (context instanceof Act_ShopFavourit) {
                        Act_ShopFavourit.getInstance().onEditFavourit(favourit);
                    }
                }
            });

            vFavName.setText(favourit.favName);
            vTitle.setText(favourit.productName);
            vSubscriberIdHint.setText(favourit.subscriberIdHint);
            vSubscriberId.setText(favourit.subscriberId);

            vRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf compares with equals, so if the favourite is no longer in the list,
                    // currentPos becomes -1.
                    currentPos = data.indexOf(favourit);
                    if (context instanceof Act_ShopFavourit) {
                        Act_ShopFavourit.getInstance().onRemoveFavourit(favourit);
                    }
                }
            });

            vRebuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = data.indexOf(favourit);
                    if (context instanceof Act_ShopFavourit) {
                        Act_ShopFavourit.getInstance().onRebuyProduct(favourit);
                    }
                }
            });

            // Tapping anywhere on the row acts exactly like the rebuy button, including setting
            // currentPos.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vRebuy.performClick();
                }
            });
        }
    }
}
