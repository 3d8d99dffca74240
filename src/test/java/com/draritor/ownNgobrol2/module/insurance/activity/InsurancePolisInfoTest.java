package com.draritor.ownNgobrol2.module.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = MainThreadRetrofit.class)
public class InsurancePolisInfoTest {

    @Test
    public void listsTheInsurancePurchasesOfTheCurrentShopAccount() throws Exception {
        String account = Policies.account();
        Policies.buy(account, "MTRSTD", "B1234XYZ");
        Policies.buy(account, "MTRPLUS", "D55AB");

        Activity list = Policies.openFromShop("Polis Saya");
        System.out.println(LaunchApp.describe(list));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_data);
        assertEquals(2, rows.getChildCount());
    }
}
