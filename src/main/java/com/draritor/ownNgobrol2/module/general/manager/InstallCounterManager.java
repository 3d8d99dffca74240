/*
 * Posts an install record (phone number, fixed group id, device model and OS) to the install
 * counter endpoint. Both the reply and any failure are ignored, so nothing is stored afterwards.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.os.Build;

import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

/**
 * This file contain class and its method for counter's manager (Install Counter).
 */

public class InstallCounterManager implements OnCallNgobrolAPI {

    String TAG = this.getClass().getSimpleName();

    /**
     * No state is kept between calls, so each call sends a new request built from the given phone
     * number.
     */
    public void callInstallCounterManager(String phoneNo){

        String groupId = NgobrolConstant.GROUP_ID;
        String device = Build.MODEL;
        String OS = NgobrolConstant.OS;

        JsonMakerManager jsonMakerManager = new JsonMakerManager();

        String jsonInstallCounter = jsonMakerManager.getJsonInstallCounter(phoneNo, groupId, device, OS);

        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        callNgobrolAPI.callNgobrolAPI(jsonInstallCounter, UriNgobrolAPI.InstallCounter);
    }

    /**
     * ** INTERFACE IMPLEMENTATION OF {@link OnCallNgobrolAPI} **
     **/
    @Override
    public void onCallNgobrolAPISuccess(String response) {

    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {

    }
}
