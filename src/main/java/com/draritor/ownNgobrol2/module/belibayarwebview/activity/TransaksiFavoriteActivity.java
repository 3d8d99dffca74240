/*
 * Lists the user's favourite transactions from the app-wide database query in a one-column grid,
 * or shows a no-favourites message instead. onCreate only inflates the layout and calls
 * initControl. initControl sets up the toolbar with Up navigation, configures the RecyclerView and
 * loads the data once, since there is no reload in onResume.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.GridTransaksiFavoritAdapter;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;

import java.util.List;

public class TransaksiFavoriteActivity extends AppCompatActivity {

    private RecyclerView rvTransaksiFav;
    private RecyclerView.LayoutManager rvLayoutManager;
    private RecyclerView.Adapter rvAdapter;
    private TextView tvNoFavTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_favorite);

        initControl();
    }

    private void initControl() {

        //toolbar setting
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.transaksi_favorit));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvTransaksiFav = (RecyclerView) findViewById(R.id.rv_transaksi_fav);
        // A span count of 1 makes the grid lay out items like a vertical list.
        rvLayoutManager = new GridLayoutManager(this, 1);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        rvTransaksiFav.setHasFixedSize(true);
        rvTransaksiFav.setLayoutManager(rvLayoutManager);


        // Read once, synchronously, through the query helper held by the App instance.
        List<TransaksiFavoritModel> listTransaksiFav = App.getContext().dbBeliBayarFavQuery.getAllFavourite();

        tvNoFavTransaction = (TextView) findViewById(R.id.tv_no_fav_transaction);

        // A null list and an empty list both show the no-favourites text. For an empty list the
        // adapter is still attached.
        if (listTransaksiFav != null) {
            rvAdapter = new GridTransaksiFavoritAdapter(this, listTransaksiFav);
            rvTransaksiFav.setAdapter(rvAdapter);
            rvAdapter.notifyDataSetChanged();
            if(listTransaksiFav.size() > 0){
                tvNoFavTransaction.setVisibility(View.GONE);
            } else {
                tvNoFavTransaction.setVisibility(View.VISIBLE);
            }

        } else {
            tvNoFavTransaction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like back, so the default back handling ends this activity.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
