/*
 * Follows a transfer from a premium wallet. Three phones and two contacts are set up, and the
 * wallet home is opened from Act_Home with its PIN. Rudi is picked from the contact list, an
 * amount under the minimum is refused, and 25000 is sent. The receiver field is then filled from a
 * scanned QR code. The database tables are created before the contacts are added, and the QR
 * reader's result is handed back to the transfer screen by hand.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.module.qrcode.Act_QrcodeReader;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;

import com.ralretra.qrcode.QRCode;
import com.ralretra.qrcode.reader.QRCodeReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferUdinActivityTest {

    @Test
    public void transferToAPickedContactAfterAnAmountUnderTheMinimumThenAScannedReceiver() throws Exception {
        // Tono gets no wallet account, only a contact entry and later a QR code.
        String me = Wallet.newPhone(), rudi = Wallet.newPhone(), tono = Wallet.newPhone();
        Wallet.account(me, "Hana Putri", "4680", 200000);
        Wallet.premium(me);
        Wallet.account(rudi, "Rudi Hartono", "1212", 0);
        Wallet.loggedIn(me);
        App app = App.getContext();
        app.dbContact.createTableContact();
        app.dbUserBroadcast.createTableUserBroadcast();
        app.dbGroup.createListGroupTable();
        app.dbContact.newContact("Rudi", "Ada", rudi);
        app.dbContact.newContact("Tono", "Sibuk", tono);
        LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Home.class));

        HomeUdinActivity home = Wallet.open("4680");
        home.findViewById(R.id.menu_transfer_balance).performClick();
        TransferUdinActivity screen = (TransferUdinActivity) LaunchApp.start(Wallet.next(TransferUdinActivity.class));
        screen.findViewById(R.id.b_contact).performClick();
        Act_NewChat contacts = (Act_NewChat) LaunchApp.start(Wallet.next(Act_NewChat.class));
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list_contacts);
        // Waits until both contacts are drawn; the first row is Rudi's, as the assertion below
        // shows.
        Wallet.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        EditText account = (EditText) screen.findViewById(R.id.txtTransferAccount);
        assertEquals(rudi, account.getText().toString());

        EditText amount = (EditText) screen.findViewById(R.id.txtTransferAmmount);
        // 999 is one below the 1000 minimum that TransferRulesTest sets out.
        amount.setText("999");
        Wallet.tap(screen.findViewById(R.id.btnTransferBalance));
        Dialog under = Wallet.dialog();
        assertTrue(Wallet.texts(under).contains("Nominal tidak valid."));
        LaunchApp.press(under, DialogInterface.BUTTON_POSITIVE);

        amount.setText("25000");
        Wallet.tap(screen.findViewById(R.id.btnTransferBalance));
        Dialog confirm = Wallet.dialog();
        // The confirmation uses the account's name, not the contact name Rudi, and groups 25000 as
        // Rp 25.000.
        assertTrue(Wallet.texts(confirm), Wallet.texts(confirm).contains("Nama Penerima : Rudi Hartono\nJumlah Transfer : Rp 25.000"));
        LaunchApp.press(confirm, DialogInterface.BUTTON_POSITIVE);
        String done = Wallet.texts(Wallet.dialog());
        assertTrue(done, done.contains("Rudi Hartono\nRp.25000") && done.contains("BERHASIL"));
        // After a successful transfer the account field is cleared.
        assertEquals("", account.getText().toString());

        shadowOf(screen).clickMenuItem(R.id.action_qr_reader);
        Intent scan = Wallet.next(Act_QrcodeReader.class);
        Activity reader = LaunchApp.start(scan);
        Bitmap qr = BitmapFactory.decodeFile(QRCode.from("{\"type\":\"nqt\",\"qrcode\":\"1000000777-" + tono + "\"}").file().getPath());
        ((QRCodeReaderView) ((ViewGroup) reader.findViewById(R.id.rootView)).getChildAt(0)).decodeFrame(qr);
        // Robolectric does not carry a result between activities by itself, so the reader's result
        // code and intent are passed to the screen here.
        shadowOf(screen).receiveResult(scan, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        // The field takes the part of the code before the hyphen, not Tono's phone.
        assertEquals("1000000777", account.getText().toString());
    }
}
