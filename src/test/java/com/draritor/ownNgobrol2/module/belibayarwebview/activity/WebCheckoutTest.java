/*
 * Walks a phone credit purchase from the buy screen to its receipt. The typed number and a loaded
 * nominal start the web checkout activity, whose WebView is driven by WebHost: it posts the
 * intent's URL and params and then submits the page's form. The wallet confirmation screen
 * follows, where a wrong PIN is refused in a dialog before the right one is accepted. The receipt
 * screen's menu then saves a PDF and a screenshot, and both files are checked.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;
import com.draritor.ownNgobrol2.module.belibayarwebview.WebHost;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayFixture.FileImageDecoder.class)
public class WebCheckoutTest {

    @Test
    public void creditPaidFromTheWalletGivesAReceiptSavedAsPictureAndPdf() throws Exception {
        PayFixture.loggedIn("6281300004401");
        Activity beli = PayFixture.openMenu(0);
        PayFixture.type((EditText) beli.findViewById(R.id.et_no_hp), "085712345678");
        Spinner nominal = (Spinner) beli.findViewById(R.id.sp_topup_nominal);
        // Buying waits until the nominals for the typed number's operator are loaded, as shown by
        // more than one spinner entry.
        PayFixture.await("the operator's nominals", () -> nominal.getCount() > 1);
        beli.findViewById(R.id.b_beli_pulsa).performClick();

        Intent checkout = PayFixture.next();
        Activity web = LaunchApp.start(checkout);
        // Robolectric's WebView loads nothing by itself, so WebHost posts intent_uri with the
        // params and reports page start and finish to the app's client.
        WebHost page = new WebHost((WebView) web.findViewById(R.id.web_view))
                .post(checkout.getStringExtra("intent_uri"), checkout.getStringExtra("params"));
        assertTrue(page.html, page.html.contains("Indosat 10.000") && page.html.contains("Rp 10.800"));
        page.submit();

        Activity confirm = LaunchApp.start(PayFixture.next());
        // The PIN entry is the latest dialog; the same dialog object is typed into again after the
        // refusal dialog is dismissed.
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_pass_code)).setText("1111");
        pin.findViewById(R.id.tv_next).performClick();
        PayFixture.await("the refusal", () -> PayFixture.dialogText().contains("PIN yang Anda masukkan salah"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) pin.findViewById(R.id.et_pass_code)).setText("2468");
        pin.findViewById(R.id.tv_next).performClick();

        Activity struk = LaunchApp.start(PayFixture.next());
        // The transaction id is cut out of the params, e.g. a=1&trxid=T9&b=2 gives T9.
        String trx = checkout.getStringExtra("params").replaceAll(".*trxid=([^&]+).*", "$1");
        String shown = LaunchApp.texts(struk.getWindow().getDecorView());
        assertTrue(shown, shown.contains(trx) && shown.contains("10800") && shown.contains("Serial Number"));

        shadowOf(struk).clickMenuItem(R.id.action_savepdf);
        File pdf = new File(Key.BASE_DIR_DOC_DOWNLOAD, "Struk PULSA-" + trx + ".pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        // 6285712345678 is the typed 085712345678 with its leading 0 replaced by the phone code
        // 62.
        assertTrue(text, text.contains(trx) && text.contains("10800") && text.contains("6285712345678")
                && text.contains("Serial Number") && text.contains("PEMBELIAN"));
        // Do is the PDF operator that paints an XObject such as an image, so finding it in page
        // 1's content stream shows that the logo was drawn.
        assertTrue("the header logo is drawn", new String(reader.getPageContent(1), "ISO-8859-1").contains(" Do"));

        shadowOf(struk).clickMenuItem(R.id.action_screenshot);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ngobrol_trxid_" + trx + " .jpg");
        assertTrue(picture.length() > 0);
        // The expected toast text is read through the confirm activity, which resolves the same
        // app string resource.
        assertEquals(confirm.getString(R.string.screenshot_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
