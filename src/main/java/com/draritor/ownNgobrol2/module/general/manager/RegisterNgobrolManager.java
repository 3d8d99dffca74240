/*
 * Sends a registration request for the phone number stored in preferences. callRegisterNgobrol
 * builds the body through JsonMakerManager from that number, the device model and fixed values,
 * then posts it through CallNgobrolAPI with this object as the callback. Both callbacks have empty
 * bodies, so neither the response nor a failure changes any state.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.app.Activity;
import android.os.Build;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

public class RegisterNgobrolManager implements OnCallNgobrolAPI {
    private String TAG = RegisterNgobrolManager.class.getSimpleName();
    private Activity activity;

    public RegisterNgobrolManager(Activity activity){
        this.activity = activity;
    }

    public void callRegisterNgobrol(){
        String registerLogin = Build.MODEL;
        // The array order matters. Indexes 0 to 3 become userID, groupID, deviceInfo and OS in
        // getJsonRegister, and the separate literal passed last becomes loginBy.
        String[] registerNgobrol = new String[] {
                App.getContext().pref.getPhone(),
                "1",
                registerLogin,
                "ANDROID"
        };
        JsonMakerManager jsonMaker = new JsonMakerManager();
        String json = jsonMaker.getJsonRegister(registerNgobrol[0],
                registerNgobrol[1],
                registerNgobrol[2],
                registerNgobrol[3],
                "1");

        // CallNgobrolAPI reports back through this object's onCallNgobrolAPISuccess or
        // onCallNgobrolAPIFailed.
        CallNgobrolAPI callAPI = new CallNgobrolAPI(this);
        callAPI.callNgobrolAPI(json, "https://admin.messenger.example/hit_c/register_ngobrol");
    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {

    }

    @Override
    public void onCallNgobrolAPIFailed(String msgFailed, int responseCode) {

    }
}
