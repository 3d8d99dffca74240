/*
 * Pays a water bill from the shop menu: item 6 opens BayarTabsActivity, whose company spinner
 * fills once product data loads, and the same companies are stored in the product_1 table.
 * Pressing pay without a customer id shows an error dialog. After an id is typed, the checkout
 * intent carries the account, the item code of the chosen company and the bill amount.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbProduct1Manager;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BayarMainFragmentTest {

    @Test
    public void waterBillFromTheShopMenuChecksOutTheBillOfTheTypedCustomer() throws Exception {
        PayFixture.loggedIn("6281300004301");
        Activity bayar = PayFixture.openMenu(6);
        assertTrue(bayar instanceof BayarTabsActivity);
        Spinner products = (Spinner) bayar.findViewById(R.id.sp_product_name);
        // The wait is for any entries at all, and the exact count of two is asserted on the next
        // line.
        PayFixture.await("the water companies", () -> products.getCount() > 0);
        assertEquals(2, products.getCount());
        assertEquals("PDAM Bandung", products.getItemAtPosition(1));
        // The stored rows for subgroup 7 number two, the same as the spinner's entries.
        Cursor stored = new DbProduct1Manager(bayar).getReadableDatabase()
                .rawQuery("SELECT product_name FROM product_1 WHERE product_subgroup_id = 7", null);
        assertEquals(2, stored.getCount());
        stored.close();
        products.setSelection(1);
        LaunchApp.settle();

        bayar.findViewById(R.id.b_bayar).performClick();
        assertTrue(PayFixture.dialogText().contains(bayar.getString(R.string.error_empty_customer_id)));
        PayFixture.type((EditText) bayar.findViewById(R.id.et_customer_id), "400500600");
        bayar.findViewById(R.id.b_bayar).performClick();

        Intent web = PayFixture.next();
        assertEquals("400500600", web.getStringExtra("intent_accountNumber"));
        // PDAMBDG is the item code of the company at position 1, PDAM Bandung, and 60000 is the
        // bill amount for the typed customer.
        assertEquals("PDAMBDG", web.getStringExtra("intent_itemtype"));
        assertTrue(web.getStringExtra("params"), web.getStringExtra("params").contains("amount=60000"));
    }
}
