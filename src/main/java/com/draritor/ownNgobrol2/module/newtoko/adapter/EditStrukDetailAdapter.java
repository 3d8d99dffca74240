/*
 * Lists bill detail entries as title and value rows, with one row per BillInfo. How the value is
 * shown depends on the entry's type. A type of 2 is parsed and shown as rupiah, falling back to
 * the raw text if it does not parse. A type of 4 goes through the person-name formatter. Any other
 * type is shown as it is. The caller supplies the list through setData, and every view type uses
 * the same row layout.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.BillInfo;

import java.util.ArrayList;
import java.util.List;

public class EditStrukDetailAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private Context context;
    /**
     * Starts as an empty list so the adapter reports zero rows until setData is called.
     */
    private List<BillInfo> data;

    public EditStrukDetailAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, not a copy, and redraws every row. Later changes to
     * that list show up only after a new notify call.
     */
    public void setData(List<BillInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is passed on as the view type. onCreateHolder ignores it, so the type
        // only matters again in onBind.
        return data.get(position).type;
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The same layout is used for every view type.
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_edit_struk_info_1, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {
        @Bind(R.id.itemTitle) TextView vTitle;
        @Bind(R.id.itemValue) TextView vValue;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override protected void refresh() {
            vTitle.setText("");
            vValue.setText("");
        }

        /**
         * Sets the title first, then chooses how to format the value from info.type.
         */
        @Override public void onBind(final int position) {
            super.onBind(position);

            final BillInfo info = data.get(position);
            vTitle.setText(info.title);

            switch (info.type) {
                // price value, shown as rupiah when numeric
                case 2:
                    try {
                        // The value is first passed through cleanPriceValue and then parsed as a
                        // long, so only text that is numeric after cleaning is shown as rupiah.
                        vValue.setText(Monetary.showRupiah(Long.parseLong(ShopConfig.cleanPriceValue(info.value))));
                    } catch (NumberFormatException e) {
                        // If the cleaned text does not parse as a long, the raw value is shown
                        // unformatted instead of failing the bind.
                        vValue.setText(info.value);
                    }
                    break;
                // person name
                case 4:
                    vValue.setText(ShopConfig.personNameFormat(info.value));
                    break;
                default:
                    vValue.setText(info.value);
                    break;
            }
        }
    }
}
