/*
 * Drives the activation screen end to end against the live services, and checks its SMS parsing.
 * The first test sets up what the login screen leaves behind and feeds the screen SMS broadcasts
 * built by pdu and pack. It then follows the activity chain to profile setup and logs in to the
 * chat server with the derived password. The second test calls the screen's static SMS check
 * directly with a table of sender and text pairs.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.PassGenerator;
import com.draritor.ownNgobrol2.model.SMSLoginRequest;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Act_ActivationTest {

    /**
     * Read through the app's shared context, so values set here are the ones the activity reads.
     */
    private final Pref pref = App.getContext().pref;

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, 7-bit text, as the modem hands it on. */
    static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] from = pack(sender);
        out.write(0);    // no SMSC
        out.write(0x04); // SMS-DELIVER
        // The address length counts semi-octets, so a six-letter sender packed into six bytes
        // writes 12.
        out.write(from.length * 2);
        out.write(0xD0); // alphanumeric address
        out.write(from, 0, from.length);
        out.write(0);    // PID
        out.write(0);    // DCS: GSM 7-bit
        // Seven fixed octets fill the timestamp field that the format places after the data coding
        // scheme.
        out.write(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0}, 0, 7);
        // The user data length counts septets, not bytes: an 8-character text writes 8 here
        // although pack returns 7 bytes.
        out.write(text.length());
        byte[] body = pack(text);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /** Packs GSM 7-bit septets (letters, digits, space and ':' share their ASCII values). */
    private static byte[] pack(String s) {
        // Rounds up to whole bytes: 6 characters take 42 bits, so (42 + 7) / 8 = 6 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7, c = s.charAt(i) & 0x7f;
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A septet starting at bit offset 0 or 1 fits in its byte, and from offset 2 its high
            // bits spill into the next byte. Example: the third character starts at bit 14, offset
            // 6, so its low 2 bits go into byte 1 and c >> 2 goes into byte 2.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }

    /**
     * Delivers the PDU under the pdus and format extras, then settles the looper so the app's
     * receiver has run before the caller checks the input.
     */
    private static void receiveSms(String sender, String text) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(sender, text)}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        LaunchApp.settle();
    }

    @Test
    public void codeFromTheSmsLogsIntoANewChatAccountAndLeadsToProfileSetup() throws Exception {
        Onboarding.freshProcess();
        // what the login screen left: the code request and its reply in prefs
        String phone = Onboarding.newPhone();
        SMSLoginRequest request = new SMSLoginRequest();
        request.setUserID(phone);
        request.setResource(ConfigCore.BRAND_RESOURCE);
        JSONObject reply = Onboarding.http("POST", "https://social.chat-service.example/api/v2/login/sms-api",
                request.toString()).getJSONObject("response");
        pref.setPhone(phone);
        pref.setMessageIdSms(reply.getString("messageID"));
        JSONObject sms = Onboarding.sms(phone);
        String code = sms.getString("code");

        Activity activation = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Activation.class)
                .putExtra(Act_Login.ACTIVATION_DATA, request).putExtra(Act_Login.MESSAGE_ID, reply.getString("messageID")));
        EditText input = (EditText) activation.findViewById(R.id.input_code);
        // One above the real code, wrapped to six digits: 999999 becomes 000000, so it never
        // equals the code.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        input.setText(wrong); // a wrong code
        // A wrong code must not move the user on within 3000 times SLOW milliseconds.
        assertNull(LaunchApp.nextStarted(3000));
        receiveSms("+6281100000000", sms.getString("body")); // not the code sender: read as nothing
        assertEquals(wrong, input.getText().toString());

        // Only the sender reported by the service is read, so the same body now fills the input.
        receiveSms(sms.getString("sender"), sms.getString("body"));
        assertEquals(code, input.getText().toString());
        Onboarding.runStartedService(XmppService.class); // the profile check: registers and logs in
        Onboarding.advance(1000);
        Activity restore = LaunchApp.start(LaunchApp.nextStarted(10000));
        assertEquals(Act_RestoreDB.class, restore.getClass());
        restore.findViewById(R.id.btn_next).performClick(); // no backup to look for: on to profile setup
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Act_Publish.class.getName(), LaunchApp.nextStarted(10000).getComponent().getClassName());

        // The stored password must be the one PassGenerator derives from the code and phone, and
        // the direct Smack login below shows that the server account uses it.
        String password = new PassGenerator().getPass(code, phone);
        assertEquals(password, pref.getPassword());
        XMPPTCPConnection chat = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(ConfigCore.SERVICE_NAME).setHost(ConfigCore.HOST).setPort(ConfigCore.XMPP_PORT)
                .setUsernameAndPassword(phone, password).build());
        chat.connect().login();
        assertTrue(chat.isAuthenticated());
        chat.disconnect();
    }

    @Test
    public void smsCodeIsTheSixCharactersAfterTheColonInTextsFromTheCodeSenders() {
        Activity activation = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Activation.class));
        EditText input = (EditText) activation.findViewById(R.id.input_code);
        // Each row holds a sender, a text and the expected input; x means the text was rejected
        // and the pre-filled x stayed.
        String[][] texts = {{"HILITE", "Kode Anda: 482913. Jangan berikan", "482913"},
                {"Info", "Kode Anda 482913", "x"}, {"Info", "Kode: 4829", "x"}, {"Bank", "Kode: 482913", "x"}};
        for (String[] sms : texts) {
            input.setText("x");
            // The message body comes first and the sender second.
            Act_Activation.checkSMS(sms[1], sms[0]);
            assertEquals(sms[1], sms[2], input.getText().toString());
        }
    }
}
