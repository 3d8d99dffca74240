/*
 * Shows bill info rows as a read-only preview in a RecyclerView. Each row's type chooses one of
 * two layouts and how its value is formatted. Holders read the adapter's current list at bind
 * time, so setData changes what every rebound row shows.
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

public class BillPreviewAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private Context context;
    /**
     * Starts empty, so the item count is 0 until setData is called. setData stores the given list
     * itself rather than a copy, and that list must not be null.
     */
    private List<BillInfo> data;

    public BillPreviewAdapter(Context context){
        this.context = context;
        data = new ArrayList<>();
    }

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
        // A row's type is also the view type used to pick its layout.
        return data.get(position).type;
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {

        ItemListHolder v;
        // Types 2 and 3 use the second layout. Every other type, for example 1 or 4, uses the
        // first.
        switch (viewType) {
            case 2:
            case 3:
                v = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bill_info_2, parent, false));
                break;
            default:
                v = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bill_info_1, parent, false));
                break;
        }
        return v;
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {

        holder.onBind(position);
    }


    class ItemHolder extends ItemListHolder{

        @Bind(R.id.itemTitle)
        TextView vTitle;
        @Bind(R.id.itemValue)
        TextView vValue;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
            vValue.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final BillInfo info = data.get(position);
            vTitle.setText(info.title);

            // Type 2 is a price. The cleaned value is parsed as a long and shown as rupiah, and
            // the raw text is shown if it does not parse. Type 4 is formatted as a person name,
            // and every other type is shown raw.
            switch (info.type){
                case 2:
                    try {
                        vValue.setText(Monetary.showRupiah(Long.parseLong(ShopConfig.cleanPriceValue(info.value))));
                    } catch (NumberFormatException e){
                        vValue.setText(info.value);
                    }
                    break;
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
