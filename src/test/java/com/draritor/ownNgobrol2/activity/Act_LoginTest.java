/*
 * Walks the first-run screens under Robolectric: the intro pager up to the login screen, then a
 * phone login that waits for a push token, takes its area code from the country spinner, asks for
 * confirmation in a dialog and opens activation. Screens are started and their follow-up intents
 * read through LaunchApp. Outcomes are checked in the app-wide Pref and in the SMS record
 * Onboarding keeps for the number.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.service.MyFirebaseInstanceIDService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Act_LoginTest {

    /**
     * The one preferences object of the app, read after each step to see what the screens stored.
     */
    private final Pref pref = App.getContext().pref;

    /**
     * An explicit intent on the Robolectric application, which LaunchApp.start turns into a
     * running activity.
     */
    private Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void introPagesTurnTheIndicatorAndLeadToLogin() {
        Activity intro = LaunchApp.start(open(Act_Intro.class));
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager_intro);
        ImageView dots = (ImageView) intro.findViewById(R.id.indicator_slide);
        int pages = pager.getAdapter().getCount();
        // The pager must hold one page per intro title.
        assertEquals(intro.getResources().getStringArray(R.array.intro_titles).length, pages);
        // The loop runs from the last page down to 0, so every setCurrentItem moves away from the
        // current page, even though the pager opens on page 0. After each move, settle lets the
        // pager callbacks swap the indicator, which must be the Dummy.SLIDER_INDICATOR drawable at
        // the same index.
        for (int i = pages - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            LaunchApp.settle();
            assertEquals(Dummy.SLIDER_INDICATOR[i], shadowOf(dots.getDrawable()).getCreatedFromResId());
        }
        intro.findViewById(R.id.btn_login).performClick();
        assertEquals(Act_Login.class.getName(), LaunchApp.nextStarted(5000).getComponent().getClassName());
        // The login tap must also record that the intro was seen, or the next start would show it
        // again.
        assertTrue(pref.isSawIntro());
    }

    @Test
    public void phoneNumberOfTheChosenCountryGetsAnSmsCodeAndOpensActivation() throws Exception {
        FirebaseInstanceId.getInstance().deleteInstanceId(); // a fresh install has no push token yet
        Activity login = LaunchApp.start(open(Act_Login.class));
        View tokenWait = login.findViewById(R.id.progress_token);
        assertEquals(View.VISIBLE, tokenWait.getVisibility());
        // Runs the token service the login screen started, so a new token gets fetched and stored.
        Onboarding.runStartedService(MyFirebaseInstanceIDService.class);
        // Settles until the token spinner hides or 10 s times LaunchApp.SLOW pass; on a timeout
        // the GONE check below fails.
        for (long end = System.currentTimeMillis() + 10000 * LaunchApp.SLOW; tokenWait.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            LaunchApp.settle();
        }
        assertEquals(View.GONE, tokenWait.getVisibility());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), pref.getTokenFcm());

        Spinner country = (Spinner) login.findViewById(R.id.country);
        EditText area = (EditText) login.findViewById(R.id.area_code);
        EditText number = (EditText) login.findViewById(R.id.phone_number);
        View next = login.findViewById(R.id.button_login);
        // Index 1 and then index 0 show that the area field follows each change of the spinner,
        // not only its first value.
        country.setSelection(1);
        LaunchApp.settle();
        assertEquals("+60", area.getText().toString());
        country.setSelection(0);
        LaunchApp.settle();
        assertEquals("+62", area.getText().toString());

        number.setText("0812"); // too short: the button does nothing
        next.performClick();
        // No dialog at all may exist yet, so the short number must not have opened the
        // confirmation.
        assertNull(ShadowDialog.getLatestDialog());

        String phone = Onboarding.newPhone();
        // The number is typed in local form: for phone "628123456" the field gets "08123456", and
        // the dialog must show "+628123456".
        number.setText("0" + phone.substring(2));
        next.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(LaunchApp.texts(confirm.getWindow().getDecorView()).contains("+" + phone));
        LaunchApp.press(confirm, DialogInterface.BUTTON_NEGATIVE); // "Ubah": nothing is sent
        // Nothing may start within 1 s after the negative button.
        assertNull(LaunchApp.nextStarted(1000));

        // A second tap brings the confirmation back, and its positive button sends the code.
        next.performClick();
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent activation = LaunchApp.nextStarted(20000);
        assertEquals(Act_Activation.class.getName(), activation.getComponent().getClassName());
        // The SMS record for this number: its messageID must reach activation as the MESSAGE_ID
        // extra, and its body must carry the code.
        JSONObject sms = Onboarding.sms(phone);
        assertEquals(sms.getString("messageID"), activation.getStringExtra(Act_Login.MESSAGE_ID));
        assertTrue(sms.getString("body").contains(sms.getString("code")));
        // Pref keeps the full number with its code, and the code on its own without "+".
        assertEquals(phone, pref.getPhone());
        assertEquals("62", pref.getPhoneCode());
        // the tap also ran the update check; the stand-in's force version is older than this build
        assertFalse(pref.getLastUpdate().isEmpty());
        assertFalse(pref.isForceUpdate());
    }
}
