/*
 * Lists shop notifications in an endless-scrolling list and picks a layout for each element from
 * its listType. 1 gives a transaction row, 2 a bonus row, 99 a loading row, and any other value a
 * transaction row. Transaction rows color a status strip by trxStatusType, format the date with
 * Key.DATE_AND_TIME, load the product icon through Glide and open Act_ShopDetailHistory with the
 * transaction id on tap. Bonus rows show the message and date and open Act_ShopBonus on tap. Every
 * holder reads the adapter's current list at bind time, and setData replaces that list as a whole.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopBonus;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopDetailHistory;
import com.draritor.ownNgobrol2.module.newtoko.view.LoadingViewHolder;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.ShopNotification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopNotificationAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, ShopNotification> {
    private Context context;
    private List<ShopNotification> data;

    public ShopNotificationAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public ShopNotification getNotification(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The size check returns type 0 for an empty list, and onCreateHolder's default branch
        // maps 0 to the transaction layout.
        return data.size() == 0 ? 0 : data.get(position).listType;
    }

    @Override
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        ItemListHolder holder;
        switch (viewType) {
            case 1:
                holder = new ItemTrx(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification_trx, parent, false));
                break;

            case 2:
                holder = new ItemBonus(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification_bonus, parent, false));
                break;

            case 99:
                holder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_loading, parent, false));
                break;

            // Unknown types, for example 0 or 5, still get the transaction layout, so a new
            // listType shows as a transaction row until it gets its own case.
            default:
                holder = new ItemTrx(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification_trx, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemTrx extends ItemListHolder {
        @Bind(R.id.trxStatus)
        View vTrxStatus;
        @Bind(R.id.trx_id)
        TextView vTrxId;
        @Bind(R.id.trx_message)
        TextView vTrxDesc;
        @Bind(R.id.trx_date)
        TextView vTrxDate;

        @Bind(R.id.product_icon)
        CircleImageView vProductIcon;
        @Bind(R.id.product_name)
        TextView vProductName;
        @Bind(R.id.product_amount)
        TextView vProductAmount;


        ItemTrx(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTrxDesc.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            final ShopNotification shopNotification = data.get(position);

            // For example, 2 paints the strip with the success color, 3 or 4 with the failed
            // color, and 0, 1 or any other value with the processing color.
            switch (shopNotification.trxStatusType) {
                case 2:
                    vTrxStatus.setBackgroundResource(R.color.color_state_success);
                    break;
                case 3:
                case 4:
                    vTrxStatus.setBackgroundResource(R.color.color_state_failed);
                    break;
                default:
                    vTrxStatus.setBackgroundResource(R.color.color_state_processing);
                    break;
            }

            vTrxId.setText(shopNotification.trxId);
            // paymentDesc is parsed as HTML, so its markup is rendered instead of being shown as
            // text.
            vTrxDesc.setText(Html.fromHtml(shopNotification.paymentDesc));
            // trxDate is passed to Date(long), so it must be milliseconds since the epoch.
            vTrxDate.setText(Key.DATE_AND_TIME.format(new Date(shopNotification.trxDate)));

            // The signature ties cached icons to ShopPreference's categories version. When that
            // version string changes, Glide treats the cached entry as a different key and loads
            // the icon again.
            Glide.with(context)
                    .load(shopNotification.prodIconUrl)
                    .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vProductIcon);

            vProductName.setText(shopNotification.prodName);
            vProductAmount.setText(Monetary.showRupiah(shopNotification.prodAmount));

            // The listener is replaced on every bind so that a recycled row opens the transaction
            // it now shows. The id travels under the extra key trxid.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, Act_ShopDetailHistory.class);
                    i.putExtra("trxid", shopNotification.trxId);
                    context.startActivity(i);
                }
            });
        }
    }

    class ItemBonus extends ItemListHolder {
        @Bind(R.id.bonus_message)
        TextView vBonusDesc;
        @Bind(R.id.bonus_date)
        TextView vBonusDate;

        ItemBonus(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vBonusDesc.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final ShopNotification bonus = data.get(position);
            vBonusDesc.setText(Html.fromHtml(bonus.paymentDesc));
            vBonusDate.setText(Key.DATE_AND_TIME.format(new Date(bonus.trxDate)));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every bonus row opens the same screen, and no data from the element is
                    // passed along.
                    context.startActivity(new Intent(context, Act_ShopBonus.class));
                }
            });
        }
    }
}
