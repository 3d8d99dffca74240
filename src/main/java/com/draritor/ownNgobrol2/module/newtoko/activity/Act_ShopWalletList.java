/*
 * Lets the user pick a wallet from the fixed wallet list. The wallet whose index arrives in the
 * "active" extra is marked as selected. Tapping an active row finishes the screen. If that row
 * differs from the one passed in, the screen returns RESULT_OK with the new index under
 * "selected"; otherwise no result is set.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ShopWalletListAdapter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.ralretra.shop.ShopData;
import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopWalletList extends Act_Base {

    @Bind(R.id.list_wallet)
    RecyclerView listWallet;

    private ShopWalletListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_wallet_list);
        ButterKnife.bind(this);

        // Defaults to 0. The value must be a valid index into the wallet list, because data.get is
        // called with it.
        final int selected = getIntent().getIntExtra("active", 0);

        List<ShopHeader> data = new ArrayList<>();
        data.addAll(ShopData.WALLET_LIST());
        data.get(selected).isSelected = true;

        adapter = new ShopWalletListAdapter(this);
        adapter.setData(data);
        listWallet.setHasFixedSize(true);
        listWallet.setAdapter(adapter);

        ItemClickSupport.addTo(listWallet).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // Taps on rows the adapter reports as inactive are ignored, and the screen stays
                // open.
                if (adapter.isActive(position)){
                    if (position != selected){
                        Intent i = new Intent();
                        i.putExtra("selected", position);
                        setResult(RESULT_OK, i);
                    }
                    finish();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound list field.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
