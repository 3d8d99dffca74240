/*
 * Calls the two status managers directly, outside any screen, and records each listener callback
 * as a string in seen so that the order and content of the callbacks can be compared. Orders are
 * placed first through PayFixture.order. The by-account check then runs for a number with two
 * orders and for an unknown number, and onCallNgobrolAPISuccess is also fed a blank reply and a
 * reply without data. The by-date check runs for today and for a past range with no orders. Both
 * tests share the activity and DialogManager built for the test instance.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ProgressDialog;

import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCekStatusPulsaAPIListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCheckStatusByDateListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusResponseModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaStatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The status answers the transaction status checks rest on, parsed from the stand-in's replies. */
@RunWith(RobolectricTestRunner.class)
public class CheckStatusManagerTest {
    /**
     * A bare activity is enough to serve as the context and to host the progress dialog that the
     * managers are given.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final DialogManager dialogs = new DialogManager(activity, false, new ProgressDialog(activity));
    /**
     * Both listeners append here, and the tests wait on its size because replies arrive
     * asynchronously.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void statusByAccountGivesOneGrowingListPerTransactionAndCodesForFailures() throws Exception {
        String me = "6281300004702";
        String first = PayFixture.order(me, 1, "TSEL10", "081298765432", null);
        String second = PayFixture.order(me, 1, "TSEL25", "081298765432", null);
        // A third order on another number, which the by-account check must not list.
        PayFixture.order(me, 1, "TRI10", "089912345678", null);
        OnCallCekStatusPulsaAPIListener listener = new OnCallCekStatusPulsaAPIListener() {
            @Override
            public void onCallCekStatusPulsaSuccess(List<IsiPulsaStatusModel> list) {
                StringBuilder ids = new StringBuilder();
                for (IsiPulsaStatusModel s : list) ids.append(s.getTransID()).append(' ').append(s.getTransStatus()).append(';');
                seen.add(ids.toString());
            }

            @Override
            public void onCallCekStatusPulsaFailed(int errorCode, String message) {
                seen.add(errorCode + " " + message);
            }
        };
        new CheckStatusManager(listener, 7, "081298765432", dialogs, activity, null, false)
                .callCheckStatusManager(me, "081298765432");
        // Each transaction leads to one success call, and each call carries every transaction
        // found so far, the newest first: [second], then [second, first].
        PayFixture.await("both transactions", () -> seen.size() == 2);
        assertEquals(second + " PENDING;", seen.get(0));
        assertEquals(second + " PENDING;" + first + " PENDING;", seen.get(1));

        CheckStatusManager unknown = new CheckStatusManager(listener, 7, "0800", dialogs, activity, null, false);
        unknown.callCheckStatusManager(me, "0800");
        PayFixture.await("the refusal", () -> seen.size() == 3);
        // Replies fed in by hand: a blank body gives code 4 with an empty message, and a
        // status-only array gives code 10 with a null message.
        unknown.onCallNgobrolAPISuccess("  ");
        unknown.onCallNgobrolAPISuccess("[{\"status\":true}]");
        // Code 8 with the server's message is what an account without transactions gives.
        assertEquals("8 Transaksi tidak ditemukan", seen.get(2));
        assertEquals("4 ", seen.get(3));
        assertEquals("10 null", seen.get(4));
    }

    @Test
    public void statusByDatesListsTheTransactionsOfTheRangeOrTheServersReason() throws Exception {
        String me = "6281300004703";
        String only = PayFixture.order(me, 9, "NUSAFIN", "KTR0012345", null);
        OnCallCheckStatusByDateListener listener = new OnCallCheckStatusByDateListener() {
            @Override
            public void onCallCheckStatusByDateSuccess(List<CheckStatusResponseModel> list) {
                for (CheckStatusResponseModel s : list) seen.add(s.getTrxID() + " " + s.getStatus_transaction());
            }

            @Override
            public void onCallCheckStatusByDateFailed(String message) {
                seen.add(message);
            }
        };
        // The US locale keeps the yyyy-MM-dd digits ASCII whatever the device locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        CheckStatusByDateManager manager = new CheckStatusByDateManager(listener, dialogs);
        manager.callCheckStatusByDateApi(new CheckStatusByDateModel(me, today, today, "1"));
        // The test waits before the second call so that the two results land in seen in a fixed
        // order.
        PayFixture.await("the day's transaction", () -> seen.size() == 1);
        manager.callCheckStatusByDateApi(new CheckStatusByDateModel(me, "2020-01-01", "2020-01-05", "1"));
        PayFixture.await("the empty range", () -> seen.size() == 2);
        assertEquals(only + " PENDING", seen.get(0));
        // A past range with no orders goes to the failure callback with the server's reason, not
        // to an empty success.
        assertEquals("Tidak ada transaksi pada periode ini", seen.get(1));
    }
}
