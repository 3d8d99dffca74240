/*
 * Requests the official-account data for a group and passes the outcome to a listener.
 * hitGetOfficialAccount builds a JSON body from the group ID through JsonMakerManager and hands it
 * to a CallNgobrolAPI that has this object as its callback. The result then arrives in
 * onCallNgobrolAPISuccess or onCallNgobrolAPIFailed. The success path checks the body before it
 * passes the parsed map on.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallGetOfficialAccountListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.APIUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.HashMap;

public class GetOfficialAccountManager implements OnCallNgobrolAPI {

    /**
     * Receives every outcome. It is set once in the constructor and used without a null check, so
     * it must not be null.
     */
    private OnCallGetOfficialAccountListener getOfficialAccountListener;
    private String URI_GET_OFFICIAL_ACCOUNT = "https://admin.service.example/hit_c//getOfficialAccount";

    public GetOfficialAccountManager(OnCallGetOfficialAccountListener getOfficialAccountListener) {
        this.getOfficialAccountListener = getOfficialAccountListener;
    }

    /**
     * Each call creates a new JSON maker and a new API caller, and nothing is kept between calls.
     */
    public void hitGetOfficialAccount(String groupID) {
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonData = jsonMakerManager.getJsonGetOfficialAccount(groupID);
        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        callNgobrolAPI.callNgobrolAPI(jsonData, URI_GET_OFFICIAL_ACCOUNT);
    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {
        // A null or non-JSON response is reported to the listener as a failure. An IOException
        // while parsing ends here with no listener callback.
        if (response != null) {
            if (APIUtils.isJsonValid(response)) {
                try {
                    // The body is parsed here only to read the flag, and it is parsed again below
                    // for the full map. The cast requires "status" to be a JSON boolean. A missing
                    // key or a value of another type throws at runtime, and the catch below does
                    // not cover that.
                    boolean status = (boolean) JSONParser.parseJSON(response).get("status");
                    if (status) {
                        // The whole top-level map goes to the listener, "status" included.
                        HashMap<String, Object> jsonParsed = JSONParser.parseJSON(response);
                        getOfficialAccountListener.onCallGetOfficialAccountSuccess(jsonParsed);
                    } else {
                        System.out.println("No data found");
                        getOfficialAccountListener.onCallGetOfficialAccountFailed("No Data Found");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                getOfficialAccountListener.onCallGetOfficialAccountFailed("Invalid Response");
            }
        } else {
            getOfficialAccountListener.onCallGetOfficialAccountFailed("Empty Response");
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        // errorNo is not passed on, so the listener sees only the message.
        getOfficialAccountListener.onCallGetOfficialAccountFailed(errorMsg);
    }
}
