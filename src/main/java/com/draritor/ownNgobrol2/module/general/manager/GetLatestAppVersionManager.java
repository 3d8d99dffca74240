/*
 * Asks the server for the newest version code of the app. If that code is higher than the one
 * built into this class, a blocking dialog sends the user to the store or closes the current
 * activity. callGetLatestAppVersion stores the activity for the dialog and posts the group id,
 * then the success handler parses the reply. The static flag records that a reply arrived.
 * Transport failures are ignored, so no dialog appears when the server cannot be reached.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This file contain class and its method for check latest version of Ngobrol App.
 */

public class GetLatestAppVersionManager implements OnCallNgobrolAPI{

    String TAG = GetLatestAppVersionManager.class.getSimpleName();

    Activity activity;
    Ngobrol2Pref ngobrol2Pref;

    private boolean checkUpdate = false;
    /**
     * This flag is static and shared by all instances; it is set as soon as a success reply
     * arrives and before parsing, so even a malformed reply counts as checked.
     */
    public static boolean hasCheckedLatestVersion = false;

    public void callGetLatestAppVersion(Activity activity){
        this.activity = activity;
        JsonMakerManager jsonmake = new JsonMakerManager();
        String getLatestAPkJson = jsonmake.getJsonGetLatestApi(NgobrolConstant.GROUP_ID);
        CallNgobrolAPI calllatestApk = new CallNgobrolAPI(this);
        calllatestApk.callNgobrolAPI(getLatestAPkJson, UriNgobrolAPI.GetLatestAppVersionAPIURL);
    }

    /**
     * ** INTERFACE IMPLEMENTATION OF {@link OnCallNgobrolAPI} **
     **/
    @Override
    public void onCallNgobrolAPISuccess(String response) {
        try {
            hasCheckedLatestVersion = true;
            JSONObject jsonObject = new JSONObject(response);
            // A false status skips the comparison; a missing status or a non-integer content
            // throws JSONException, which is only logged.
            boolean status = jsonObject.getBoolean("status");
            int serverversion;
            if (status){
                // getInt also accepts a numeric string. For example, content 88 (or "88") is above
                // 87 and shows the dialog, while 87 or lower does nothing.
                serverversion = jsonObject.getInt("content");
                // 87 is the version code of this build
                if (87 < serverversion) {
                    //App sedang dalam update dengan server
                    //Confirmation/Notification untuk user untuk download
                    showUpdateAlert();
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {

    }


    private void showUpdateAlert() {

        // The activity stored by callGetLatestAppVersion must still be alive, because the dialog
        // is built on it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setTitle(activity.getString(R.string.alert_header_warning));
        builder.setMessage(activity.getString(R.string.alert_message_update_app_confirmation));
        // The dialog is not cancelable, so pressing back or tapping outside does not close it; the
        // user must choose yes or no.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app; when no app handles it,
                    // ActivityNotFoundException is caught and the same listing opens through the
                    // web URL.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                arg0.dismiss();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // Declining the update closes the activity that started the check.
                activity.finish();
            }
        });
        builder.show();
    }

}
