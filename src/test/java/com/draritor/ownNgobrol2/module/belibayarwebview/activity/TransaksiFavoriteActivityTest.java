/*
 * Follows water-bill favourites from creation to reuse. On the pay screen opened from menu item 6,
 * the favourite button is first pressed without a customer id and then with one id for two
 * different companies, which saves two favourites. The favourites tab then starts the list
 * activity, where one card is renamed inline and the other is deleted, and the result is checked
 * in dbBeliBayarFavQuery. The remaining card then starts a checkout and opens the separate rename
 * screen.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransaksiFavoriteActivityTest {

    /**
     * Settling first lets the list rebind after the last change before the card's view is read.
     */
    private static View card(Activity list, int position) {
        LaunchApp.settle();
        return ((RecyclerView) list.findViewById(R.id.rv_transaksi_fav)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void billsMarkedFavouriteAreListedRenamedDeletedAndPaidAgain() throws Exception {
        PayFixture.loggedIn("6281300004602");
        Activity bayar = PayFixture.openMenu(6);
        Spinner products = (Spinner) bayar.findViewById(R.id.sp_product_name);
        // The wait is for more than one entry so that position 1, selected below, exists.
        PayFixture.await("the water companies", () -> products.getCount() > 1);
        bayar.findViewById(R.id.b_bayar_fav).performClick();
        assertTrue(PayFixture.dialogText().contains(bayar.getString(R.string.error_empty_customer_id)));
        PayFixture.type((EditText) bayar.findViewById(R.id.et_customer_id), "100200300");
        // This click and the one after selecting position 1 store the same customer id for two
        // companies, which is why the list below holds two cards.
        bayar.findViewById(R.id.b_bayar_fav).performClick();
        products.setSelection(1);
        LaunchApp.settle();
        bayar.findViewById(R.id.b_bayar_fav).performClick();

        ((TabLayout) bayar.findViewById(R.id.tl_beli_bayar)).getTabAt(1).select();
        Activity list = LaunchApp.start(PayFixture.next());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_transaksi_fav)).getAdapter().getItemCount());
        String first = LaunchApp.texts(card(list, 0));
        assertTrue(first, first.contains("PDAM Jakarta") && first.contains("100200300") && first.contains("Bayar Lagi"));

        // Tapping the name shows the edit field, and the save icon stores the typed name.
        card(list, 0).findViewById(R.id.tv_fav_name).performClick();
        ((EditText) card(list, 0).findViewById(R.id.et_fav_name)).setText("Rumah Ibu");
        card(list, 0).findViewById(R.id.iv_save_fav_name).performClick();
        // Deleting the second card leaves one favourite in the database, the renamed one.
        card(list, 1).findViewById(R.id.b_delete_fav).performClick();
        assertEquals(1, App.getContext().dbBeliBayarFavQuery.getAllFavourite().size());
        assertEquals("Rumah Ibu", App.getContext().dbBeliBayarFavQuery.getAllFavourite().get(0).getFavName());
        assertTrue(LaunchApp.texts(card(list, 0)).contains("Rumah Ibu"));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_transaksi_fav)).getAdapter().getItemCount());

        // Paying again from the card starts checkout with the stored customer id, and 75500 is the
        // amount its params must carry.
        card(list, 0).findViewById(R.id.b_beli_lagi).performClick();
        Intent web = PayFixture.next();
        assertEquals("100200300", web.getStringExtra("intent_accountNumber"));
        assertTrue(web.getStringExtra("params"), web.getStringExtra("params").contains("amount=75500"));

        card(list, 0).findViewById(R.id.iv_edit_fav_name).performClick();  // the pencil opens the rename screen
        // The rename screen opens filled with the current name; saving there starts the list
        // again, whose first card shows the new name.
        Activity rename = LaunchApp.start(PayFixture.next());
        EditText name = (EditText) rename.findViewById(R.id.et_fav_name);
        assertEquals("Rumah Ibu", name.getText().toString());
        name.setText("Rumah Bapak");
        rename.findViewById(R.id.btn_save).performClick();
        assertTrue(LaunchApp.texts(card(LaunchApp.start(PayFixture.next()), 0)).contains("Rumah Bapak"));
    }
}
