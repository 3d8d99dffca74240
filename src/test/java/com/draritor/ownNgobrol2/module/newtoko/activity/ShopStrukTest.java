/*
 * Follows a paid purchase from its detail to the receipt screen, then saves the receipt as an
 * image, edits the service fee and prints it. field reads private fields by reflection to reach
 * the screen's Bluetooth service and its connected socket, and printed reads the bytes written to
 * that socket. Printing takes several steps in order: the print dialog, the request to turn
 * Bluetooth on, the list of paired devices, then the connection. Each screen started on the way
 * gets its result handed back by hand.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;
import com.ralretra.printstruk.service.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShopStrukTest {

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The first bytes the printer received on the Bluetooth socket the screen connected. */
    private static byte[] printed(Activity screen, int count) throws Exception {
        BluetoothService service = (BluetoothService) field(screen, "mService");
        // Polls until the service reports state 3; only then is its connection thread looked up.
        ShopUser.waitFor(() -> service.getState() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // it prints once connected
        InputStream sink = shadowOf((BluetoothSocket) field(field(service, "connectedThread"), "socket")).getOutputStreamSink();
        byte[] data = new byte[count];
        // Reads until count bytes have come in or 1000 rounds of 20 ms have passed. A short read
        // leaves the rest of the array at zero, so the byte comparison fails.
        for (int n = 0, end = 0; n < count && end < 1000; end++) {
            // available() avoids a blocking read while nothing has arrived yet.
            n += sink.available() > 0 ? sink.read(data, n, count - n) : 0;
            Thread.sleep(20);
        }
        return data;
    }

    @Test
    public void showsEditsSavesAndPrintsTheReceiptToABluetoothPrinter() throws Exception {
        String phone = "6281311110010";
        Act_Home home = ShopUser.openShop(phone);
        ShopUser.bought(phone, "TSEL50", 49750, "081344445555", true);
        ShopUser.tap(ShopUser.list(ShopHistoryTest.history(home, 1), R.id.list_history), 0);
        Act_ShopDetailHistory detail = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.shown(detail).contains("Serial Number"));
        ((android.view.View) detail.findViewById(R.id.headerFav).getParent().getParent()).performClick();  // the receipt menu
        Act_ShopStruk struk = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.shown(struk).contains("Serial Number"));
        assertTrue(ShopUser.shown(struk).contains("081344445555"));

        shadowOf(struk).clickMenuItem(R.id.action_save);
        assertEquals("Menyimpan struk sebagai gambar", ShadowToast.getTextOfLatestToast());
        // Robolectric records the content resolver insert, so the saved image's name can be
        // checked without any file.
        assertTrue(shadowOf(struk.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_display_name").startsWith("STRUK_"));

        shadowOf(struk).clickMenuItem(R.id.action_edit);
        Act_ShopStrukEditor editor = ShopUser.next();
        editor.findViewById(R.id.serviceFee).performClick();
        Intent started = LaunchApp.nextStarted(5000);
        Activity fee = LaunchApp.start(started);
        ((EditText) fee.findViewById(R.id.inputText)).setText("");
        // An empty fee disables Done, so a blank value cannot be returned.
        assertFalse(fee.findViewById(R.id.btnDone).isEnabled());
        ((EditText) fee.findViewById(R.id.inputText)).setText("1500");
        fee.findViewById(R.id.btnDone).performClick();
        ShopCheckoutTest.finish(editor, started, fee);
        // The price of 49.750 plus the 1.500 service fee gives the 51.250 shown.
        assertTrue(ShopUser.shown(editor).contains("Rp 51.250"));

        // a paired printer; Bluetooth is off until the user allows it
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer 58");
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(bt).setBondedDevices(Collections.singleton(printer));
        // With Bluetooth off, the app must ask for it to be enabled, which the next intent checks.
        shadowOf(bt).setEnabled(false);
        shadowOf(editor).clickMenuItem(R.id.action_print);
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);  // print only
        Intent enable = LaunchApp.nextStarted(5000);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(bt).setEnabled(true);
        // The enable screen is never started. The adapter is switched on first and the OK result
        // is then handed straight to the editor.
        shadowOf(editor).receiveResult(enable, Activity.RESULT_OK, null);

        Intent pick = LaunchApp.nextStarted(5000);
        Activity devices = LaunchApp.start(pick);
        assertTrue(ShopUser.shown(devices).contains("Printer 58"));
        ShopUser.tap(ShopUser.list(devices, R.id.paired_devices), 0);
        // The chosen device is passed back to the editor, which then connects to it and prints.
        ShopCheckoutTest.finish(editor, pick, devices);

        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1D, 0x76, 0x30}, printed(editor, 5));  // ESC @, then a GS v 0 image
    }
}
