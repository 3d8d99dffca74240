/*
 * Shows a product list in one of three row layouts, picked once by the holderType passed to the
 * constructor: 2 and 3 choose their own layouts, and any other value chooses the first. One chosen
 * row is tracked in currentSelectedPosition, where -1 means none. In layouts 1 and 3, a tap on an
 * active row records that row and asks the hosting Act_ShopProduct to start checkout, so a later
 * updatePrice call redraws that row. Layout 2 works as a single-choice radio list, moving the
 * isSelected flag between items and updating the activity's header. setData and clearData reset
 * the selection.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.adapter.base.BaseViewHolder;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Product;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ComplexListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private List<Product.ProductItem> data;
    /**
     * Fixed at construction; getItemViewType is not overridden, so every row uses this one layout.
     */
    private int holderType = 0;
    /**
     * An index into data, or -1 for no selection; the rows' click handlers and the binding of a
     * selected layout 2 row set it.
     */
    private int currentSelectedPosition = -1;
    /**
     * Set to true by any tap on an active layout 2 radio button; nothing in this class sets it
     * back to false.
     */
    public boolean isSelected = false;

    public ComplexListAdapter(Activity activity, int holderType) {
        this.activity = activity;
        this.holderType = holderType;
        this.data = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself. The old index could point at a different item or past the
     * end of the new list, so the selection is reset.
     */
    public void setData(List<Product.ProductItem> data) {
        this.data = data;
        currentSelectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected, otherwise the item at the selected index.
     */
    public Product.ProductItem getItemData() {
        return (currentSelectedPosition != -1) ? data.get(currentSelectedPosition) : null;
    }

    /**
     * Also selects that row, so a price-change reply updates it.
     */
    public Product.ProductItem getItemData(int position) {
        currentSelectedPosition = position;
        return data.get(position);
    }

    /**
     * Empties the stored list in place, so a list given to setData is emptied for its caller too.
     */
    public void clearData() {
        data.clear();
        currentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Does nothing without a selection. It changes the stored item and redraws only that row.
     */
    public void updatePrice(long newPrice) {
        if (currentSelectedPosition == -1) return;
        // Example: with row 2 selected, updatePrice(15000) sets item 2's price to 15000, and only
        // row 2 binds again to show the new Rupiah text.
        data.get(currentSelectedPosition).price = newPrice;
        notifyItemChanged(currentSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        BaseViewHolder holder;
        // Switches on holderType, not on the type argument: holderType 0, 1 or 5 all give
        // VH_TYPE1.
        switch (this.holderType) {
            case 2:
                holder = new VH_TYPE2(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_complex_2, viewGroup, false));
                break;

            case 3:
                holder = new VH_TYPE3(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_complex_3, viewGroup, false));
                break;

            default:
                holder = new VH_TYPE1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_complex_1, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder type reads data and the shared selection directly from the outer adapter.
        holder.onBind(position);
    }

    /**
     * A product row with title, price, optional subtitle, description, promo and status; tapping
     * an active row starts checkout.
     */
    class VH_TYPE1 extends BaseViewHolder {
        @Bind(R.id.item_view)
        LinearLayout itemView;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.item_status)
        TextView itemStatus;
        @Bind(R.id.item_subtitle)
        TextView itemSubtitle;
        @Bind(R.id.item_desc)
        TextView itemDesc;
        @Bind(R.id.item_harga)
        TextView itemHarga;
        @Bind(R.id.item_promo)
        TextView itemPromo;

        VH_TYPE1(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Empties every text field so no text is left over from the item this recycled view showed
         * before.
         */
        @Override
        protected void refresh() {
            itemTitle.setText("");
            itemStatus.setText("");
            itemSubtitle.setText("");
            itemDesc.setText("");
            itemHarga.setText("");
            itemPromo.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);
            final Product.ProductItem productItem = data.get(position);
            itemTitle.setText(productItem.title);

            itemHarga.setText(Monetary.showRupiah(productItem.price));

            // subtitle, desc and status must not be null, because trim is called on them; text
            // made only of whitespace, such as "  ", trims to "" and hides the view.
            if (!productItem.subtitle.trim().equals("")) {
                itemSubtitle.setText(productItem.subtitle);
                itemSubtitle.setVisibility(View.VISIBLE);
            } else
                itemSubtitle.setVisibility(View.GONE);

            if (!productItem.desc.trim().equals("")) {
                itemDesc.setText(productItem.desc);
                itemDesc.setVisibility(View.VISIBLE);
            } else
                itemDesc.setVisibility(View.GONE);

            // A promo of 0 means none and hides the field; any other value is shown struck
            // through. The strike flag is added with OR and kept, which is harmless because the
            // view is hidden whenever promo is 0.
            if (productItem.promo != 0) {
                itemPromo.setPaintFlags(itemPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemPromo.setText(Monetary.showRupiah(productItem.promo));
                itemPromo.setVisibility(View.VISIBLE);
            } else
                itemPromo.setVisibility(View.GONE);

            // An active item uses the primary color and shows a status only when one is given.
            if (productItem.isActive) {
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_primary));

                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);
                    itemStatus.setVisibility(View.VISIBLE);
                } else
                    itemStatus.setVisibility(View.GONE);

                itemView.setAlpha(1.0f);
                // The listener keeps the position and item from this bind. It records that row as
                // selected before calling requestCheckout, so updatePrice later changes that row.
                // The cast requires the activity to be Act_ShopProduct.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSelectedPosition = position;
                        ((Act_ShopProduct) activity).requestCheckout(productItem);
                    }
                });
            } else {
                // An inactive item always shows a status, using the product_unavailable string
                // when its own status is empty.
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_accent_dark));
                itemStatus.setVisibility(View.VISIBLE);
                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);
                } else {
                    itemStatus.setText(R.string.product_unavailable);
                }

                // The empty listener replaces any checkout listener left from an active item this
                // recycled view showed earlier, so dimmed rows do nothing when tapped.
                itemView.setAlpha(0.3f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * A radio-choice product row with round icon and title; only one item in data is meant to have
     * isSelected true at a time.
     */
    class VH_TYPE2 extends BaseViewHolder {
        @Bind(R.id.item_view)
        LinearLayout itemView;
        @Bind(R.id.item_rb)
        RadioButton itemRb;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.item_status)
        TextView itemStatus;
        @Bind(R.id.item_icon)
        CircleImageView itemIcon;

        VH_TYPE2(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Only the title is cleared; the radio state, status and listeners are all set again in
         * onBind.
         */
        @Override
        protected void refresh() {
            itemTitle.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);
            final Product.ProductItem productItem = data.get(position);
            // Uses the same version-based cache key as the category icons and crops the image to
            // fill the round view.
            Glide.with(activity).load(productItem.iconUrl)
                    .signature(new StringSignature(ShopPreference.getInstance(activity).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(this.itemIcon);
            itemTitle.setText(productItem.title);

            // Recycled views need the radio set both ways. Binding a selected item also makes it
            // the current selection and refreshes the activity header, so the saved choice takes
            // effect once that row is drawn.
            if (productItem.isSelected) {
                itemRb.setChecked(true);
                currentSelectedPosition = position;
                if (activity instanceof Act_ShopProduct)
                    ((Act_ShopProduct) activity).updateHeaderView(productItem.iconUrl, productItem.title);
            } else
                itemRb.setChecked(false);

            if (productItem.isActive) {
                itemRb.setEnabled(true);
                // Example: with no selection (-1), tapping row 3 marks it, and the radio's own
                // click already checks it. With row 1 selected, tapping row 3 clears item 1, marks
                // item 3, redraws both rows and stores 3. Tapping the row that is already selected
                // changes nothing but still updates the header.
                itemRb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentSelectedPosition == -1) {
                            productItem.isSelected = true;
                            currentSelectedPosition = position;
                        } else {
                            if (!productItem.isSelected) {
                                if (currentSelectedPosition != position) {
                                    data.get(currentSelectedPosition).isSelected = false;
                                    productItem.isSelected = true;
                                    notifyItemChanged(currentSelectedPosition);
                                    notifyItemChanged(position);
                                    currentSelectedPosition = position;
                                }
                            }
                        }

                        if (activity instanceof Act_ShopProduct)
                            ((Act_ShopProduct) activity).updateHeaderView(productItem.iconUrl, productItem.title);
                        // Tells callers that the user has made a choice at least once.
                        isSelected = true;
                    }
                });
                itemStatus.setVisibility(View.GONE);

                itemView.setAlpha(1.0f);
                // A tap anywhere on the row goes through the radio's click listener, so both paths
                // share one selection logic.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemRb.performClick();
                    }
                });
            } else {
                // A disabled radio cannot be tapped, and the empty row listener below stops a
                // recycled row from forwarding taps to it.
                itemRb.setEnabled(false);

                itemStatus.setVisibility(View.VISIBLE);
                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);
                } else {
                    itemStatus.setText(R.string.product_unavailable);
                }

                itemView.setAlpha(0.3f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * Like VH_TYPE1, but its itemContent area also opens a web page with the product's
     * description.
     */
    class VH_TYPE3 extends BaseViewHolder {
        @Bind(R.id.item_view)
        LinearLayout itemView;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.item_status)
        TextView itemStatus;
        @Bind(R.id.item_subtitle)
        TextView itemSubtitle;
        @Bind(R.id.item_desc)
        TextView itemDesc;
        @Bind(R.id.item_content)
        LinearLayout itemContent;
        @Bind(R.id.item_harga)
        TextView itemHarga;
        @Bind(R.id.item_promo)
        TextView itemPromo;

        VH_TYPE3(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Clears the texts so no leftover values from a recycled view stay visible.
         */
        @Override
        protected void refresh() {
            itemTitle.setText("");
            itemStatus.setText("");
            itemSubtitle.setText("");
            itemDesc.setText("");
            itemHarga.setText("");
            itemPromo.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);
            final Product.ProductItem productItem = data.get(position);
            itemTitle.setText(productItem.title);

            itemHarga.setText(Monetary.showRupiah(productItem.price));

            if (!productItem.subtitle.trim().equals("")) {
                itemSubtitle.setText(productItem.subtitle);
                itemSubtitle.setVisibility(View.VISIBLE);
            } else
                itemSubtitle.setVisibility(View.GONE);

            if (!productItem.desc.trim().equals("")) {
                itemDesc.setText(productItem.desc);
                itemDesc.setVisibility(View.VISIBLE);
            } else {
                itemDesc.setVisibility(View.GONE);
            }

            // Tapping the content opens the product description page
            itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page title comes from name, not from title, and the page URL comes from
                    // descUrl.
                    Intent i = new Intent(activity, Act_WebView.class);
                    i.putExtra("title", productItem.name);
                    i.putExtra("url", productItem.descUrl);
                    activity.startActivity(i);
                }
            });

            // Same promo rule as VH_TYPE1: 0 hides the field, and any other value shows struck
            // through.
            if (productItem.promo != 0) {
                itemPromo.setPaintFlags(itemPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemPromo.setText(Monetary.showRupiah(productItem.promo));
                itemPromo.setVisibility(View.VISIBLE);
            } else
                itemPromo.setVisibility(View.GONE);

            // An active item gets the primary color and a status line only when it has one.
            if (productItem.isActive) {
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_primary));

                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);
                    itemStatus.setVisibility(View.VISIBLE);
                } else
                    itemStatus.setVisibility(View.GONE);

                itemView.setAlpha(1.0f);
                // Records this row as the selection before checkout so that updatePrice affects
                // it; the activity must be Act_ShopProduct.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSelectedPosition = position;
                        ((Act_ShopProduct) activity).requestCheckout(productItem);
                    }
                });
            } else {
                // Inactive items always show a status, using the product_unavailable string when
                // theirs is empty.
                itemStatus.setTextColor(activity.getResources().getColor(R.color.color_accent_dark));
                itemStatus.setVisibility(View.VISIBLE);
                if (!productItem.status.trim().equals("")) {
                    itemStatus.setText(productItem.status);
                } else {
                    itemStatus.setText(R.string.product_unavailable);
                }

                // The row is dimmed and its listener replaced with an empty one, though the
                // itemContent link set above still opens the page.
                itemView.setAlpha(0.3f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }
}
