/*
 * Checks the help-related screens that the home drawer opens, for a user whose logged-in state is
 * written directly. It opens the help list, two of its topics, then the FAQ and About screens, and
 * checks each one's content. topic() taps a help row, launches the screen that the tap started,
 * and reads the URL its web view loaded through the Robolectric shadow.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.general.activity.AboutActivity;
import com.draritor.ownNgobrol2.module.general.activity.FAQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** Opens a help topic and returns the page its web view loads. */
    private static String topic(Activity help, int position) {
        ListView list = (ListView) help.findViewById(R.id.list_help);
        // performItemClick needs a row view, so one is built from the adapter with no recycled
        // view; position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The click only records a start intent; nextStarted waits up to 3000 ms for it, and start
        // then creates that screen.
        Activity page = LaunchApp.start(LaunchApp.nextStarted(3000));
        // getLastLoadedUrl reports the last URL given to loadUrl, so a topic page that loaded
        // nothing yields null and fails the comparison.
        return shadowOf((WebView) page.findViewById(R.id.wv_help)).getLastLoadedUrl();
    }

    @Test
    public void helpTopicsOpenTheirPagesAndFaqAndAboutShowTheirText() {
        // Must run before Act_Home starts, so the home screen reads a logged-in user's prefs and
        // tables.
        HomeFixture.loggedIn(HomeFixture.newPhone(), "Ani");
        // Started directly rather than through HomeFixture.startHome, so no XmppService is created
        // or bound here.
        Act_Home home = (Act_Home) LaunchApp.start(new Intent(App.getContext(), Act_Home.class));

        Activity help = HomeFixture.drawer(home, 2);
        // Eight topics; positions 0 and 7 below are the first and the last row.
        assertEquals(8, ((ListView) help.findViewById(R.id.list_help)).getAdapter().getCount());
        assertEquals("https://chatservice.example/hubungi-kami.html", topic(help, 0));
        assertEquals("https://chatservice.example/tarik-tunai.html", topic(help, 7));

        // The casts tie drawer positions 3 and 4 to these classes; a reordered drawer fails with a
        // ClassCastException.
        FAQActivity faq = (FAQActivity) HomeFixture.drawer(home, 3);
        assertTrue(LaunchApp.texts(faq.getWindow().getDecorView()).contains("Apa itu NGOBROL?"));
        AboutActivity about = (AboutActivity) HomeFixture.drawer(home, 4);
        String shown = LaunchApp.texts(about.getWindow().getDecorView());
        // Passing the collected text as the message prints everything on screen when either string
        // is missing.
        assertTrue(shown, shown.contains("Tentang") && shown.contains("v2.9.0 (87)"));
    }
}
