/*
 * Runs the QR hand-off end to end with two wallet accounts on the server: one user's wallet shows
 * a QR code, and the test captures its bitmap. The test then switches the logged-in prefs to the
 * second user, opens the scanner from the shop tab and feeds it frames directly. A foreign QR
 * payload is refused with a dialog. The captured code finishes the reader, and its result is
 * passed back to Act_Home by hand. Act_Home opens a transfer form whose recipient resolves to the
 * first user.
 */
package com.draritor.ownNgobrol2.module.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.transfer.TransferUdinActivity;
import com.ralretra.qrcode.QRCode;
import com.ralretra.qrcode.reader.QRCodeReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

    @Test
    public void aFriendShowsHisQrAndTheShopTabScannerFillsATransferWithIt() throws Exception {
        // Two random 62813-prefixed numbers, so the test builds fresh accounts and does not reuse
        // earlier ones.
        String friend = Wallet.newPhone(), me = Wallet.newPhone();
        Wallet.account(friend, "Yusuf Hakim", "1111", 0);
        // The payer's 90000 covers the 15000 transfer made at the end; the receiver starts empty.
        Wallet.account(me, "Maya Sari", "2222", 90000);
        // The receiver is logged in first, so the wallet that Wallet.open unlocks next is the
        // receiver's.
        Wallet.loggedIn(friend);
        HomeUdinActivity friendsWallet = Wallet.open("1111");
        // Strips every non-digit from the label, so "Udin ID anda : 0123456789" becomes
        // "0123456789", the form the transfer field is checked against.
        String udinId = ((TextView) friendsWallet.findViewById(R.id.udin_id)).getText().toString().replaceAll("\\D", "");
        friendsWallet.findViewById(R.id.iv_qr_user).performClick();
        Activity viewer = LaunchApp.start(Wallet.next(Act_QrcodeViewer.class));
        ImageView qr = (ImageView) viewer.findViewById(R.id.qrcode);
        // The QR image is set some time after the viewer starts, so this polls until the ImageView
        // holds a BitmapDrawable before the bitmap is read.
        Wallet.until(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) qr.getDrawable()).getBitmap();

        // Switching prefs to the payer leaves the receiver's bitmap in hand for the scan below.
        Wallet.loggedIn(me);
        Act_Home home = (Act_Home) LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Home.class));
        home.viewPager.setCurrentItem(Act_Home.SHOP_IDX_TAB);
        LaunchApp.settle();
        ((RecyclerView) home.findViewById(R.id.list_shop_header)).getChildAt(3).performClick();
        // The intent is kept because receiveResult below must be given the same intent that
        // started the reader.
        Intent scan = Wallet.next(Act_QrcodeReader.class);
        Activity reader = LaunchApp.start(scan);
        // The reader's first child under rootView is the camera view, and decodeFrame lets the
        // test hand it bitmaps instead of camera frames.
        QRCodeReaderView camera = (QRCodeReaderView) ((FrameLayout) reader.findViewById(R.id.rootView)).getChildAt(0);

        // Builds a 300 by 300 QR whose JSON is of another type, to check that content the reader
        // does not accept is refused.
        Bitmap other = BitmapFactory.decodeFile(QRCode.from("{\"type\":\"promo\",\"qrcode\":\"1-2\"}").withSize(300, 300).file().getPath());
        // True only says a code was read from the frame; the refusal shows up as the dialog
        // checked next.
        assertTrue(camera.decodeFrame(other));
        Dialog invalid = Wallet.dialog();
        assertTrue(Wallet.texts(invalid).contains("Invalid QR Code !"));
        // Pressing the positive button closes the dialog so the same reader can take the next
        // frame.
        LaunchApp.press(invalid, DialogInterface.BUTTON_POSITIVE);

        assertTrue(camera.decodeFrame(picture));
        assertTrue(reader.isFinishing());
        // Robolectric does not route a finished activity's result by itself, so the reader's code
        // and data are delivered to home here.
        shadowOf(home).receiveResult(scan, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        TransferUdinActivity transfer = (TransferUdinActivity) LaunchApp.start(Wallet.next(TransferUdinActivity.class));
        assertEquals(udinId, ((EditText) transfer.findViewById(R.id.txtTransferAccount)).getText().toString());
        ((EditText) transfer.findViewById(R.id.txtTransferAmmount)).setText("15000");
        Wallet.tap(transfer.findViewById(R.id.btnTransferBalance));
        String confirm = Wallet.texts(Wallet.dialog());
        // The message argument prints the whole dialog text on failure, and the recipient lines
        // tie the scanned ID back to the receiver's phone and name.
        assertTrue(confirm, confirm.contains("ID Penerima : " + friend + "\nNama Penerima : Yusuf Hakim"));
    }
}
