/*
 * Hosts the avatar cropping screen. onCreate adds Fragment_NewAvatar with the preset from the
 * intent and, on a fresh start, sets up a square fixed-ratio crop. onPostCreate hands these
 * options to the fragment and loads the image URI from the intent, asking for storage permission
 * first when the cropper needs it. The buttons and permission results all act through
 * mCurrentFragment, which must be set through setCurrentFragment before onPostCreate.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_NewAvatar;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.image.CropImageViewOptions;
import com.draritor.ownNgobrol2.permission.PermissionsConfig;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class Act_NewAvatar extends Act_Base {

    /**
     * Set from outside through setCurrentFragment; every button, permission and post-create path
     * dereferences it.
     */
    private Fragment_NewAvatar mCurrentFragment;
    /**
     * Default options, changed in onCreate on a fresh start or replaced by setCurrentOptions.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    @Bind(R.id.menu_rotate)
    LinearLayout btnRotate;
    @Bind(R.id.menu_crop)
    LinearLayout btnCrop;
    /**
     * Image URI held while the storage permission request is pending.
     */
    private Uri mCropImageUri;


    public void setCurrentFragment(Fragment_NewAvatar fragment) {
        this.mCurrentFragment = fragment;
    }

    /**
     * Replaces the options and logs them; scaleType, cropShape and both aspect ratio values must
     * be non-null, or the log line throws.
     */
    public void setCurrentOptions(CropImageViewOptions options) {
        this.mCropImageViewOptions = options;
        Log.d("LogX newAva", "setoptions | scaletype : " + options.scaleType.toString()
                + ", cropShape : " + options.cropShape.toString()
                + ", aspectRatio : " + options.aspectRatio.first.toString() + "-" + String.valueOf(options.aspectRatio.second)
                + ", fixedAspectRatio : " + options.fixAspectRatio
                + ", maxZoom : " + options.maxZoomLevel);
    }

    public Bitmap avatarReserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newavatar);
        ButterKnife.bind(this);

        CropDemoPreset dataPassed = getIntent().getParcelableExtra("LAYOUT_CROPPER");
        Log.d("LogX newAva", "crop demo preset receieved from activity new avatar : " + dataPassed);

        // Only on a first start; after recreation, the fragment manager restores the fragment, and
        // the options keep CropImageViewOptions' defaults.
        if (savedInstanceState == null) {
            FragmentManager mgr = getSupportFragmentManager();
            mgr.beginTransaction().replace(R.id.container, Fragment_NewAvatar.newInstance(dataPassed)).commit();

            Log.d("LogX newAva", "masuk");
            // Square crop: rectangle shape, ratio fixed at 1:1, zoom limited to 8.
            mCropImageViewOptions.cropShape = CropImageView.CropShape.RECTANGLE;
            mCropImageViewOptions.fixAspectRatio = true;
            mCropImageViewOptions.aspectRatio = new Pair<>(1, 1);
            mCropImageViewOptions.maxZoomLevel = 8;
        }

        // Both buttons forward to the current fragment.
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentFragment.onRotate();
            }
        });

        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentFragment.onCrop();
            }
        });
    }


    @SuppressLint("NewApi")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.d("LogX newAvatar", "PostCreate");
        // The fragment's updateCurrentCropViewOptions is called before this activity's options are
        // passed to it.
        mCurrentFragment.updateCurrentCropViewOptions();
        mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
        Uri imageUri = getIntent().getParcelableExtra("IMAGE_URI");
        // When the cropper reports that reading this URI needs storage permission, loading waits
        // for the result in onRequestPermissionsResult.
        if (CropImage.isReadExternalStoragePermissionsRequired(Act_NewAvatar.this, imageUri)) {
            // The URI is kept so it can be loaded when the result for request
            // PermissionsConfig.STORAGE arrives.
            mCropImageUri = imageUri;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PermissionsConfig.STORAGE);
        } else {
            // no permissions required or already granted
            mCurrentFragment.setImageUri(imageUri);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == PermissionsConfig.STORAGE) {
            if ((mCropImageUri != null) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCurrentFragment.setImageUri(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }
}
