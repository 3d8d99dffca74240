/*
 * Drives the transaction history screen end to end: orders are created through PayFixture.order,
 * the app is launched to the buy screen, and that screen's status tab starts the history activity.
 * One test checks that a paid and a pending order are both listed, then expands the paid row,
 * saves its receipt as a PDF and a picture, and opens the print screen. The other test checks that
 * the status check by dates refuses a six-day span and lists the orders of a one-day range. The
 * row and rows helpers read the history RecyclerView again after each interaction.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

/**
 * The FileImageDecoder shadow is needed because saved receipt pictures are decoded from a file
 * when an ImageView loads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayFixture.FileImageDecoder.class)
public class RiwayatTransaksiActivityTest {

    /** The history screen, opened from the buy screen's status tab. */
    private static Activity history() {
        // Position 0 of the shop grid opens the buy screen, and tab index 2 is the tab whose
        // selection starts the history activity that next() returns.
        Activity beli = PayFixture.openMenu(0);
        ((TabLayout) beli.findViewById(R.id.tl_beli_bayar)).getTabAt(2).select();
        return LaunchApp.start(PayFixture.next());
    }

    /**
     * Scrolling and then settling makes the RecyclerView bind the row, since
     * findViewHolderForAdapterPosition gives null for a position that is not laid out.
     */
    private static View row(Activity history, int position) {
        ((RecyclerView) history.findViewById(R.id.rv_riwayat_transaksi)).scrollToPosition(position);
        LaunchApp.settle();
        return ((RecyclerView) history.findViewById(R.id.rv_riwayat_transaksi)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity history) {
        // The count comes from the adapter, so it includes rows that are not on screen.
        return ((RecyclerView) history.findViewById(R.id.rv_riwayat_transaksi)).getAdapter().getItemCount();
    }

    @Test
    public void historyListsThePaidAndPendingOrdersAndSavesAndPrintsThePaidReceipt() throws Exception {
        String me = "6281300004501";
        PayFixture.loggedIn(me);
        // A PIN of 2468 makes this order paid, while the null PIN on the next line leaves that
        // order unpaid.
        String paid = PayFixture.order(me, 8, "TVKABEL", "7700112233", "2468");
        String pending = PayFixture.order(me, 1, "XL10", "081734567890", null);
        Activity history = history();
        PayFixture.await("the orders", () -> rows(history) == 2);
        // The order created last, the pending one, sits at position 0, and its print button is
        // disabled; the paid order is at position 1.
        assertTrue(LaunchApp.texts(row(history, 0)).contains(pending));
        assertFalse(row(history, 0).findViewById(R.id.btn_print_struk).isEnabled());
        int p = 1;
        String shown = LaunchApp.texts(row(history, p));
        // 201500 is the amount expected on the paid row, and later on its PDF and print receipt.
        assertTrue(shown, shown.contains(paid) && shown.contains("201500") && shown.contains("Bayar Lagi"));

        // The row is fetched again after each click because the list may rebind it; opening the
        // details reveals the customer name.
        row(history, p).findViewById(R.id.lay_detil_pembayaran).performClick();
        assertTrue(LaunchApp.texts(row(history, p)).contains("SITI AMINAH"));
        row(history, p).findViewById(R.id.btn_save_struk).performClick();
        // The PDF name joins the product label and the transaction id, e.g. Struk TV
        // Berbayar-<trxid>.pdf under Key.BASE_DIR_DOC_DOWNLOAD, and the text of its page 1 is
        // checked.
        String text = new PdfTextExtractor(new PdfReader(
                new File(Key.BASE_DIR_DOC_DOWNLOAD, "Struk TV Berbayar-" + paid + ".pdf").getPath())).getTextFromPage(1);
        assertTrue(text, text.contains(paid) && text.contains("201500") && text.contains("SITI AMINAH"));
        // Saving also writes a picture whose name has a space before .jpg, and that picture must
        // not be empty.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ngobrol_trxid_" + paid + " .jpg").length() > 0);

        row(history, p).findViewById(R.id.btn_print_struk).performClick();
        Activity print = LaunchApp.start(PayFixture.next());
        String receipt = LaunchApp.texts(print.getWindow().getDecorView());
        assertTrue(receipt, receipt.contains(paid) && receipt.contains("201500") && receipt.contains("7700112233"));
        print.findViewById(R.id.btn_print).performClick();
        // Printing asks the system to turn Bluetooth on, which shows up as the action of the next
        // started intent.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, PayFixture.next().getAction());
    }

    /**
     * Opens the field's date picker, sets the given day and confirms it; Calendar months are
     * zero-based, which is what DatePickerDialog.updateDate expects.
     */
    private static void pick(Activity history, int field, Calendar day) {
        history.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        LaunchApp.press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void statusCheckByDatesRefusesMoreThanFiveDaysAndListsTheOrdersOfTheRange() throws Exception {
        String me = "6281300004701";
        PayFixture.loggedIn(me);
        // Two prepaid electricity orders for the same meter, both placed today.
        PayFixture.order(me, 3, "PLNPRA20", "512345678902", null);
        PayFixture.order(me, 3, "PLNPRA50", "512345678902", null);
        Activity history = history();
        PayFixture.await("the orders", () -> rows(history) == 2);

        Calendar today = Calendar.getInstance(), weekAgo = Calendar.getInstance();
        // Going back six days from today makes a span longer than the five days the check accepts.
        weekAgo.add(Calendar.DAY_OF_MONTH, -6);
        pick(history, R.id.et_start, weekAgo);
        pick(history, R.id.et_end, today);
        history.findViewById(R.id.b_check_status).performClick();
        assertTrue(PayFixture.dialogText().contains("hanya 5 hari"));
        // The refused check also empties the list, so none of the earlier rows remain.
        assertEquals(0, rows(history));

        // Only the start is moved to today, and the end is still today from the first pick, giving
        // a one-day range.
        pick(history, R.id.et_start, today);
        history.findViewById(R.id.b_check_status).performClick();
        PayFixture.await("the orders of today", () -> rows(history) == 2);
        // The first row is the order created last, PLNPRA50, shown as Token PLN 50.000.
        assertTrue(LaunchApp.texts(row(history, 0)).contains("Token PLN 50.000"));
    }
}
