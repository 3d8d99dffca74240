/*
 * Drives the electricity bill path of the shop. A customer number the server does not know is
 * refused first; then the server's admin fee for the product is raised, so the next bill request
 * brings a price-change dialog. Accepting that dialog leads through the bill preview to the
 * payment screen. requestBill serves both requests and returns the text of the first visible
 * answer dialog, so each step must dismiss or answer that dialog before the next request.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopBillPreviewTest {

    private static String requestBill(Act_ShopProduct screen, String customer) {
        ((EditText) screen.findViewById(R.id.headerInputText)).setText(customer);
        screen.findViewById(R.id.layout_request_bill).performClick();
        // Polls until the latest dialog is showing and is not the loading dialog. A null result
        // keeps waitFor looping, so the spinner shown while the request runs is skipped and only
        // the answer dialog's text is returned.
        return ShopUser.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.ralretra.shop.view.LoadingDialog)
                ? LaunchApp.describe(ShadowDialog.getLatestDialog()) : null, 20000);
    }

    @Test
    public void previewsTheBillAtTheAdminFeeTheServerNowAsks() throws Exception {
        Act_Home home = ShopUser.openShop("6281311110005");
        ShopUser.tap(ShopUser.list(home, R.id.list_shop_categories), 3);  // Tagihan Listrik
        Act_ShopProduct pln = ShopUser.next();

        String refused = requestBill(pln, "512345670000");
        assertTrue(refused, refused.contains("Nomor pelanggan tidak ditemukan"));
        // Dismissing is needed: if this dialog stayed showing, the next requestBill would return
        // its text at once.
        ShadowDialog.getLatestDialog().dismiss();

        // the admin fee went up after this phone synced the catalogue: the server answers 205
        ShopUser.http("POST", ShopUser.API + "/_standin/shop/price", "{\"product_id\": \"PLNPOST\", \"price\": 3000}");
        String changed = requestBill(pln, "512345678902");
        assertTrue(changed, changed.contains(pln.getString(R.string.perubahan_harga)));
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        Act_ShopBillPreview preview = ShopUser.next();
        String bill = ShopUser.shown(preview);
        // The fee shown is 3.000, the value just set on the server, not the fee the phone got when
        // it synced.
        assertTrue(bill, bill.contains("Dewi Lestari") && bill.contains("Rp 287.500") && bill.contains("Rp 3.000"));
        preview.findViewById(R.id.btnCheckout).performClick();
        Act_ShopPayment payment = ShopUser.next();
        String pay = ShopUser.shown(payment);
        // The bill of 287.500 plus the 3.000 fee gives the 290.500 the payment screen must show.
        assertTrue(pay, pay.contains("Rp 290.500"));
    }
}
