/*
 * Posts the fixed OS and group id to the download counter endpoint. When the reply's STATUS is
 * true, it saves true under CheckCounter in Ngobrol2Pref, marking the download as counted. The
 * activity passed to callDownloadCounter is kept so the success handler can open preferences.
 * Failures and malformed replies leave the flag untouched.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.app.Activity;

import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolPref2Key;
import com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.jsonparameter.DownloadCounter;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This file contain class and its method for counter's manager (Download Counter).
 */

public class DownloadCounterManager implements OnCallNgobrolAPI {

    private String TAG = DownloadCounter.class.getSimpleName();

    Activity activity;
    public void callDownloadCounter(Activity activity){
        this.activity = activity;
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonDownloadCounter = jsonMakerManager.getJsonDownloadCounter(NgobrolConstant.OS,NgobrolConstant.GROUP_ID);
        CallNgobrolAPI apiDownload = new CallNgobrolAPI(this);
        apiDownload.callNgobrolAPI(jsonDownloadCounter, UriNgobrolAPI.UrlDownloadCounter);
    }

    /**
     * ** INTERFACE IMPLEMENTATION OF {@link OnCallNgobrolAPI} **
     **/
    @Override
    public void onCallNgobrolAPISuccess(String response) {
        Ngobrol2Pref pref = new Ngobrol2Pref(activity);
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // getBoolean accepts a JSON boolean or the strings true and false; a missing key
            // throws, and that exception is only logged.
            boolean isSuccess = jsonResponse.getBoolean("STATUS");
            if(isSuccess){
                // Only true is ever written, so a false reply does not clear an earlier true.
                pref.savePrefsBool(NgobrolPref2Key.CheckCounter,isSuccess);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {

    }
}
