/*
 * Shows top-up instructions passed in by the launching intent: an ID with a copy button and an
 * HTML content string. The content goes into a TextView through Html.fromHtml, with UlTagHandler
 * turning list and italic tags into line breaks and bullets. Tapping the copy icon puts the ID on
 * the clipboard as plain text and shows a toast.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

import org.xml.sax.XMLReader;

public class DetailTopupActivity extends Act_Base {

    private ClipboardManager clipboard;
    private ClipData clipData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_topup);

        final TextView webView = (TextView) findViewById(R.id.content_topup);
        final TextView udinId = (TextView) findViewById(R.id.udinId);
        ImageView copyClip = (ImageView) findViewById(R.id.img_copy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.topup_saldo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // The ID comes from the dokuId extra and is final so the click listener can capture it. A
        // missing extra gives null, which TextView.setText shows as empty text.
        final String udin = getIntent().getStringExtra("dokuId");
        String content = getIntent().getStringExtra("content");

        udinId.setText(udin);
        copyClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ClipData with a fixed label is built on each tap from the captured ID.
                clipData = ClipData.newPlainText("label",udin);
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(),R.string.udinID_copied,Toast.LENGTH_LONG).show();
            }
        });

        // Without a content extra, the TextView keeps its layout text.
        if (content != null){
            webView.setText(Html.fromHtml(content,null, new UlTagHandler()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Html.fromHtml passes the tags it does not handle itself to this handler. A closing ol adds a
     * blank line, each opening li starts a new line with a tab and a bullet, and an opening i
     * starts a new line. Every other tag and event adds nothing.
     */
    public class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ol") && !opening) {
                output.append("\n\n");
            }
            if (tag.equals("li") && opening) {
                output.append("\n\t\u2022 ");
            }
            if (tag.equals("i") && opening) {
                output.append("\n");
            }
        }

    }

}
