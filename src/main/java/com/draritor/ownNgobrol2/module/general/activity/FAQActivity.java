/*
 * Shows FAQ text. onCreate inflates the layout, finds the text view and calls setFaqContent, which
 * renders a fixed HTML snippet into it as styled spans.
 */
package com.draritor.ownNgobrol2.module.general.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class FAQActivity extends Activity {
    TextView tvFaqContent;
    String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        tvFaqContent = (TextView) findViewById(R.id.tv_faq_content);
        setFaqContent();
    }

    private void setFaqContent(){

        // Html.fromHtml turns the h2, b and br tags into spans and line breaks, so the tags are
        // not shown as literal text.
        tvFaqContent.setText(Html.fromHtml("<h2><b>UMUM</b><br>"
                        +"<b>Apa itu NGOBROL?</b></h2><br>"
        ));

    }

    /**
     * Uses the flags overload with legacy mode on Android N and later, and the single-argument
     * form on older versions.
     */
    @SuppressWarnings("deprecation")
    public Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result =   Html.fromHtml(html);
        }
        return result;
    }
}
