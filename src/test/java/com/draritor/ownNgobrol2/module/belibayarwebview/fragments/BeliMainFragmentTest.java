/*
 * Drives the shop's buy screens through PayFixture and checks the intent each checkout starts. The
 * phone-credit test first taps buy with no number and expects the empty-customer-id message. It
 * then types a number, waits for the operator's nominals and checks the WebViewActivity extras.
 * The electricity test picks a token from the loaded list and checks that the meter number and
 * product subgroup reach the checkout.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.WebViewActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeliMainFragmentTest {

    @Test
    public void buyCreditFromTheShopMenuChecksOutTheChosenNominalForTheTypedNumber() throws Exception {
        PayFixture.loggedIn("6281300004201");
        Activity beli = PayFixture.openMenu(0);
        assertTrue(beli instanceof BeliTabsActivity);

        // Tapping buy before any number is typed must be refused with a dialog, not lead to a
        // checkout.
        beli.findViewById(R.id.b_beli_pulsa).performClick();
        assertTrue(PayFixture.dialogText().contains(beli.getString(R.string.error_empty_customer_id)));

        PayFixture.type((EditText) beli.findViewById(R.id.et_no_hp), "081234567890");
        Spinner nominal = (Spinner) beli.findViewById(R.id.sp_topup_nominal);
        // The nominal spinner fills only after the typed number is resolved to an operator, so it
        // is waited for rather than read at once.
        PayFixture.await("the operator's nominals", () -> nominal.getCount() > 0);
        assertTrue(LaunchApp.texts(beli.findViewById(R.id.tv_provider)).contains("Telkomsel"));
        assertEquals(3, nominal.getCount());
        assertEquals("25000", nominal.getItemAtPosition(1));
        nominal.setSelection(1);
        // Lets the selection be handled before the second tap, so the checkout sees nominal 25000.
        LaunchApp.settle();
        beli.findViewById(R.id.b_beli_pulsa).performClick();

        Intent web = PayFixture.next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The number typed as 081234567890 is expected in 62 form: the leading 0 becomes 62,
        // giving 6281234567890.
        assertEquals("6281234567890", web.getStringExtra("intent_accountNumber"));
        assertEquals("TSEL25", web.getStringExtra("intent_itemtype"));
        assertTrue(web.getStringExtra("params"), web.getStringExtra("params").contains("amount=25000"));
    }

    @Test
    public void electricityTokenListsTheTokensAndChecksOutTheMeterNumber() throws Exception {
        PayFixture.loggedIn("6281300004202");
        Activity beli = PayFixture.openMenu(1);
        Spinner products = (Spinner) beli.findViewById(R.id.sp_product_name);
        PayFixture.await("the token list", () -> products.getCount() > 0);
        assertEquals(3, products.getCount());
        // Position 2 is the third token, whose subgroup id is expected as "3" below.
        products.setSelection(2);
        LaunchApp.settle();
        PayFixture.type((EditText) beli.findViewById(R.id.et_customer_id), "512345678902");
        beli.findViewById(R.id.b_beli_pln).performClick();

        Intent web = PayFixture.next();
        // The meter number passes through unchanged, unlike the phone number in the other test.
        assertEquals("512345678902", web.getStringExtra("intent_accountNumber"));
        assertEquals("3", web.getStringExtra("intent_productSubgroupID"));
    }
}
