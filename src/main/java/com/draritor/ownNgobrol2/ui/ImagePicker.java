package com.draritor.ownNgobrol2.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;

public abstract class ImagePicker {

    /**
     * The suppression covers requestPermissions, an API 23 call. It is reached only when CropImage
     * reports that camera permission must be asked for.
     */
    @SuppressLint("NewApi")
    public static void chooseImage(Activity activity, Fragment fragment) {
        // check permission on android SDK>=23 only
        if (CropImage.isExplicitCameraPermissionRequired(activity)) {
            // request permissions and handle the result in onRequestPermissionsResult()
            // compatibility with support lib
            if(fragment == null) {
                // With no fragment the request goes through the activity, so the result is
                // delivered to the activity.
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                        CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA},
                        CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            }
        } else {
            // no permissions required or already granted, can start pick image activity
            CropImage.startPickImageActivity(activity);
        }
    }
}
