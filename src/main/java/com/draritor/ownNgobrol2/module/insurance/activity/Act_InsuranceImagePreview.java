/*
 * Reads two string extras from the launching intent: one titles the toolbar and the other is
 * decoded by ImageCoder into the bitmap shown full size. The toolbar's up arrow acts as back.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;

/**
 * Shows one registration photo. Extras: "title" for the toolbar and "image", the photo as base64.
 */
public class Act_InsuranceImagePreview extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_image_preview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        // getSupportActionBar is only set here because setSupportActionBar ran on the line above,
        // so these two steps must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView image = (ImageView) findViewById(R.id.image_preview);
        image.setImageBitmap(ImageCoder.decodeToBitmap(getIntent().getStringExtra("image")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home; routing it to onBackPressed leaves
        // this screen exactly as the system back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
