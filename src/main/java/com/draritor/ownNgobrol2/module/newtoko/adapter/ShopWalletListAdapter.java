/*
 * Shows a list of wallets, each a ShopHeader with a name, a drawable icon, a selected flag and an
 * active flag, using one layout for every row. Selected rows show a check mark, and inactive rows
 * are drawn at 0.3 alpha. isActive lets callers ask whether the wallet at a position is active.
 * setData takes a raw List whose elements must be ShopHeader, because isActive and onBind read
 * them as that type.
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
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.ralretra.shop.model.ShopHeader;
import com.ralretra.shop.model.response.ShopNotification;

import java.util.ArrayList;
import java.util.List;

public class ShopWalletListAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, ShopNotification> {
    private Context context;
    private List<ShopHeader> data;

    public ShopWalletListAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public boolean isActive(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return data.get(position).isActive;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemList(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_wallet, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemList extends ItemListHolder {
        @Bind(R.id.wallet_name)
        TextView vWalletName;
        @Bind(R.id.wallet_icon)
        ImageView vWalletIcon;
        @Bind(R.id.checked)
        ImageView vImageChecked;

        ItemList(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vWalletName.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ShopHeader data = ShopWalletListAdapter.this.data.get(position);

            vWalletName.setText(data.name);
            vWalletIcon.setImageResource(data.image);
            // Both branches set visibility so that a recycled row doesn't keep the check mark of
            // the wallet it showed before.
            if (data.isSelected)
                vImageChecked.setVisibility(View.VISIBLE);
            else
                vImageChecked.setVisibility(View.GONE);

            // Alpha is set on both branches for the same recycling reason: 1 for an active wallet
            // and 0.3 for an inactive one.
            if (data.isActive)
                itemView.setAlpha(1f);
            else
                itemView.setAlpha(0.3f);

        }
    }
}
