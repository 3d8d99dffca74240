/*
 * Reports the user as active by posting a JSON body with the phone number, the constant D, the
 * device model and the app version. When the reply has a true STATUS, it records the given date as
 * the last counted day and sets a static flag. The date waits in a field between sending and the
 * success callback. Failures are ignored, so the date is stored only after a confirmed hit.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.api.response.ActiveCounterData;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

/**
 * This file contain class and its method for counter's manager (User Active Counter).
 */

public class ActiveCounterManager implements  OnCallNgobrolAPI{
    private String currentDate;

    private Context context;

    /**
     * This flag is static, so every instance shares it for the life of the process; it is set only
     * after a true STATUS and is never reset here.
     */
    public static boolean hasHitActiveCounterAPI = false;

    public void callActiveCounterManager(String currentDate, Context context){
        this.context = context;
        String model = Build.MODEL;
        PackageInfo pInfo = null;
        try {
            pInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JsonMakerManager jsonmake = new JsonMakerManager();
        // The version is formatted as name(code), for example 2.3(87).
        String ActiveCounterJson = jsonmake.getJsonActiveCounter(App.getContext().pref.getPhone(),
                NgobrolConstant.D,
                model,
                pInfo.versionName+"("+pInfo.versionCode+")");

        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        callNgobrolAPI.callNgobrolAPI(ActiveCounterJson, UriNgobrolAPI.ActiveCounterURL);

        // This field is kept for the success handler, which saves it as the last active-counter
        // date.
        this.currentDate = currentDate;
    }

    /**
     * ** INTERFACE IMPLEMENTATION OF {@link OnCallNgobrolAPI} **
     **/
    @Override
    public void onCallNgobrolAPISuccess(String response) {
        Gson gson = new Gson();
        ActiveCounterData activeCounterData = gson.fromJson(response, ActiveCounterData.class);
        // Only a true STATUS counts as a hit. If the flag is false or missing, Gson leaves the
        // boolean false and the stored date stays unchanged, so a later call can try again.
        if(activeCounterData.isStatus()){
            hasHitActiveCounterAPI = true;
            App.getContext().pref.setActiveUserCounterLastDate(currentDate);
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {

    }
}
