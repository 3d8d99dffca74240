/*
 * Category header panel that shows a four-column grid of shop entries. The constructor inflates
 * the layout, finds the RecyclerView, and gives it a four-column grid and a ShopHeaderAdapter.
 * loadHeaderItem fills the adapter with the four default entries. setWallet then hands the adapter
 * a replacement for slot 0. loadHeaderItem is meant to run before setWallet, since slot 0 only
 * exists once the list has been filled.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ShopHeaderAdapter;
import com.ralretra.shop.ShopData;
import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Category header view
 */
public class ShopHeaderView extends FrameLayout {
    private Context context;
    private ShopHeaderAdapter shopHeaderAdapter;

    private RecyclerView listHeader;

    public ShopHeaderView(Context context) {
        this(context, null);
    }

    public ShopHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.panel_shop_header, this);

        this.context = context;

        shopHeaderAdapter = new ShopHeaderAdapter(context);
        listHeader = (RecyclerView) findViewById(R.id.list_shop_header);
        // Four columns match the four entries loadHeaderItem creates, so they fit in a single row.
        listHeader.setLayoutManager(new GridLayoutManager(context, 4));
        // Fixed size tells the RecyclerView that adapter changes won't resize it, so it can skip
        // re-measuring itself.
        listHeader.setHasFixedSize(true);
        listHeader.setAdapter(shopHeaderAdapter);
    }

    public RecyclerView getListHeader() {
        return listHeader;
    }

    public void loadHeaderItem() {
        final List<ShopHeader> headerList = new ArrayList<>();
        // Reads indexes 0 to 3 of both arrays, so each must have at least four entries. The image
        // and name at the same index describe one entry.
        for (int i = 0; i < 4; i++) {
            ShopHeader shopHeader = new ShopHeader();
            shopHeader.image = ShopData.headerImages[i];
            shopHeader.name = ShopData.headerNames[i];

            headerList.add(shopHeader);
        }

        shopHeaderAdapter.setData(headerList);
    }

    public void setWallet(ShopHeader shopHeader) {
        // Passes index 0 to the adapter's setHeader, so the first grid cell is the one swapped for
        // the wallet entry.
        shopHeaderAdapter.setHeader(0, shopHeader);
    }
}
