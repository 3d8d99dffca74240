// Stand-in for Android-Image-Cropper's CropImage helpers: the image pick / camera intents, their result URI and
// the permission checks.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 2011;

    private CropImage() {
    }

    /** Chooser of gallery and camera; the result comes under PICK_IMAGE_CHOOSER_REQUEST_CODE. */
    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(getPickImageChooserIntent(activity, true), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static void startPickImageExcludeCameraActivity(Activity activity) {
        activity.startActivityForResult(getPickImageChooserIntent(activity, false), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static void startPickCameraOnlyActivity(Activity activity) {
        activity.startActivityForResult(getCameraIntent(activity), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Offers one gallery GET_CONTENT intent plus a single generic camera intent, whereas the
     * library queries the package manager and lists each matching camera and gallery app as its
     * own entry in the chooser.
     */
    private static Intent getPickImageChooserIntent(Context context, boolean includeCamera) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, "Select source");
        if (includeCamera) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getCameraIntent(context)});
        return chooser;
    }

    private static Intent getCameraIntent(Context context) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(context));
    }

    private static Uri getCaptureImageOutputUri(Context context) {
        File dir = context.getExternalCacheDir();
        return Uri.fromFile(new File(dir != null ? dir : context.getCacheDir(), "pickImageResult.jpeg"));
    }

    /** The picked image, or the camera's output file when the result carries no data URI. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        boolean isCamera = data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        return isCamera ? getCaptureImageOutputUri(context) : data.getData();
    }

    /** True when the manifest asks for CAMERA but it is not granted yet (API 23+). */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= 23 && hasPermissionInManifest(context, Manifest.permission.CAMERA)
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /** True when the URI cannot be read without READ_EXTERNAL_STORAGE, which is not granted (API 23+). */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) return false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null;
        } catch (Exception e) {
            return true;
        }
    }

    private static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equalsIgnoreCase(permission)) return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
