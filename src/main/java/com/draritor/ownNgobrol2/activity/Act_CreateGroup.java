package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_CreateGroup;
import com.draritor.ownNgobrol2.fragment.Fragment_NewAvatar;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Hosts Fragment_CreateGroup. The back key and the up button go to the fragment's onBackPressed,
 * which asks before discarding a started form and calls this activity's onBackPressed to leave.
 * The avatar the fragment's ImagePicker picks comes back here, is cropped in Act_NewAvatar and
 * handed to the fragment.
 */
public class Act_CreateGroup extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.home_new_group);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new Fragment_CreateGroup()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Intent i = new Intent(this, Act_NewAvatar.class)
                    .putExtra("IMAGE_URI", CropImage.getPickImageResultUri(this, result))
                    .putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR);
            startActivityForResult(i, 12345);
        }
        if (resultCode == Fragment_NewAvatar.RESULT_CROPPED && Fragment_CreateGroup.getInstance() != null) {
            Fragment_CreateGroup.getInstance().setGroupAvatar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && Fragment_CreateGroup.getInstance() != null) {
            Fragment_CreateGroup.getInstance().onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && Fragment_CreateGroup.getInstance() != null) {
            Fragment_CreateGroup.getInstance().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
