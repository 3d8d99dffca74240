/*
 * Checks the policy list for the shop account that is current. Two unregistered purchases come
 * first, then an empty state after a new account replaces the old one in ShopPreference.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsurancePolisInfoTest {

    @Test
    public void listsThePoliciesOfTheShopAccountSignedInNow() throws Exception {
        Policies.start();
        String account = Policies.account();
        Policies.buy(account, "MTRSTD", "B1234XYZ");
        Policies.buy(account, "MTRPLUS", "D55AB");
        Activity list = Policies.openFromShop("Polis Saya");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_data);
        // Both rows are waited for because the list fills only after the screen opens.
        Policies.await("policies", () -> rows.getChildCount() == 2);
        assertEquals("Polis Asuransi Saya", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        String texts = LaunchApp.texts(rows);
        // Unregistered rows show - for policy number and expiry; the later purchase, D 55 AB, is
        // listed first.
        assertTrue(texts, texts.matches("(?s)\\s*Asuransi Motor Plus\\s+D 55 AB\\s+-\\s+-\\s+Lihat data\\s+"
                + "Asuransi Motor Standar\\s+B 1234 XYZ\\s+-\\s+-\\s+Lihat data\\s*"));

        // After a logout the next user has a shop account of their own, with no policies yet.
        Policies.account();
        Activity next = Policies.openFromShop("Polis Saya");
        // The empty layout appears once the list for the new account has loaded, and the list view
        // itself is hidden.
        Policies.await("empty list", () -> next.findViewById(R.id.noHistoryLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, next.findViewById(R.id.list_data).getVisibility());
    }
}
