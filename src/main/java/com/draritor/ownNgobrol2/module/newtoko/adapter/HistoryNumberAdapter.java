/*
 * Lists subscriber numbers entered before, with one row per HistoryNumber. Numbers in sub-category
 * 5 are formatted as vehicle numbers. Tapping a row puts its number into the header input of
 * Act_ShopProduct. The close icon deletes the number from ShopDatabase and from the list, then
 * asks the activity to update how the history is shown. Both actions do nothing unless the
 * adapter's context is an Act_ShopProduct.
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
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.model.response.HistoryNumber;

import java.util.ArrayList;
import java.util.List;

public class HistoryNumberAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private List<HistoryNumber> data;
    private Context context;

    public HistoryNumberAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the passed list object, so the close action later removes entries from the caller's
     * list too.
     */
    public void setData(List<HistoryNumber> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public String getSubscriberId(int position) {
        return data.get(position).subscriberId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_history_number, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.itemTitle) TextView vTitle;
        @Bind(R.id.itemClose) ImageView vClose;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            final HistoryNumber historyNumber = data.get(position);

            // Sub-category 5 goes through the vehicle-number formatter, and every other
            // sub-category shows the raw subscriber id.
            switch (historyNumber.subCatId) {
                // vehicle number
                case 5:
                    DataBinder.setVehicleNumber(vTitle, historyNumber.subscriberId);
                    break;
                default:
                    vTitle.setText(historyNumber.subscriberId);
                    break;
            }

            vClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Act_ShopProduct) {
                        // The index is looked up when the tap happens, because earlier removals
                        // shift positions. For example, after row 0 is removed, the item that was
                        // bound at 2 is now at index 1.
                        int current = data.indexOf(historyNumber);
                        // The entry may already be gone, for example after a quick double tap, so
                        // the handler returns without touching the database.
                        if (current < 0) {
                            return;
                        }
                        // The entry is deleted from the database first, then from the list. The
                        // list is notified last so the removal animates at the right index before
                        // the activity updates its history view.
                        ShopDatabase.getInstance(context).removeHistoryNumber(data.get(current).subscriberId);
                        data.remove(current);
                        notifyItemRemoved(current);

                        ((Act_ShopProduct) context).showHideHistoryNumber();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Act_ShopProduct) {
                        ((Act_ShopProduct) context).setHeaderInputText(historyNumber.subscriberId);
                    }
                }
            });
        }
    }
}
