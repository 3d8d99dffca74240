/*
 * Sends a welcome-note request for the phone number stored in preferences, along with a fixed
 * group value, ConfigCore.BRAND_RESOURCE and the platform name. The request goes through
 * CallNgobrolAPI with this object as the callback. Only a successful response records that the
 * call was made.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

public class WelcomingNoteManager implements OnCallNgobrolAPI {
    private String TAG = WelcomingNoteManager.class.getSimpleName();

    public WelcomingNoteManager(){

    }

    public void callWelcomingNote(){
        String TO = App.getContext().pref.getPhone();
        String OS = "ANDROID";

        JsonMakerManager jsonMaker = new JsonMakerManager();
        String json = jsonMaker.getJsonWelcomingNote(TO,
                "1", ConfigCore.BRAND_RESOURCE, OS);

        CallNgobrolAPI callAPI = new CallNgobrolAPI(this);
        callAPI.callNgobrolAPI(json, "https://admin.messenger.example/index.php/hit_c/welcoming");
    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {
        // The flag is set only here. A failed call leaves it as it was, because the failure
        // callback has an empty body.
        App.getContext().pref.setHasHitWelcomApi(true);
    }

    @Override
    public void onCallNgobrolAPIFailed(String msgFailed, int responseCode) {

    }
}
