/*
 * Opens the insurance help screen from the shop and walks from the topic list to one page,
 * checking that the page opens in Act_WebView with the topic as title and the page's URL.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceHelpTest {

    /**
     * Clicks the row whose trimmed text equals the item exactly and returns the intent started
     * next; only rows currently laid out as children are searched, and a missing item fails with
     * the list's text.
     */
    private static Intent tap(Activity screen, String item) {
        ListView list = (ListView) screen.findViewById(R.id.listInsuranceHelp);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LaunchApp.texts(list.getChildAt(i)).trim().equals(item)) {
                // Position and id are both the child index.
                list.performItemClick(list.getChildAt(i), i, i);
                return LaunchApp.nextStarted(5000);
            }
        }
        throw new AssertionError(item + " not in " + LaunchApp.texts(list));
    }

    @Test
    public void opensATopicsPagesAndAPageInTheWebView() {
        Activity help = Policies.openFromShop("Bantuan");
        assertEquals("  Bantuan Asuransi\n  Cek Premi\n  Pasar Polis\n", LaunchApp.texts(help.getWindow().getDecorView()));
        Activity topic = LaunchApp.start(tap(help, "Pasar Polis"));
        assertEquals("  Pasar Polis\n  Tentang Pasar Polis\n  Cara klaim\n  Syarat dan ketentuan\n",
                LaunchApp.texts(topic.getWindow().getDecorView()));
        Intent page = tap(topic, "Cara klaim");
        assertEquals(Act_WebView.class.getName(), page.getComponent().getClassName());
        assertEquals("Pasar Polis", page.getStringExtra("title"));
        assertEquals("https://insurance-api.example/bantuan/klaim.html", page.getStringExtra("url"));
    }
}
