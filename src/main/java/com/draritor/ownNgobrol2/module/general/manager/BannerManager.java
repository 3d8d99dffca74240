/*
 * Fetches broadcast banners for the fixed group and hands them to the OnCallBannerManagerAPI given
 * at construction. callBanner posts the request, and the success handler turns the JSON reply into
 * BannerModel objects and reports the list. A transport failure is forwarded to the listener's
 * failure method with its message, and so is any JSON parsing error.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.constant.UriNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallBannerManagerAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This file contain class and its method for banner's manager.
 */

public class BannerManager implements OnCallNgobrolAPI {

    private String TAG = BannerManager.class.getSimpleName();

    OnCallBannerManagerAPI callBannerManagerAPI;
    List<BannerModel> listBanner;
    public  BannerManager(OnCallBannerManagerAPI callBannerManagerAPI){
        this.callBannerManagerAPI = callBannerManagerAPI;
    }

    public void callBanner(){
        //CARA DAPAT BANNER
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonBanner = jsonMakerManager.getJsonBannerV2(NgobrolConstant.GROUP_ID);
        CallNgobrolAPI apiBanner = new CallNgobrolAPI(this);
        apiBanner.callNgobrolAPI(jsonBanner, UriNgobrolAPI.UrlBroadcastBannerV2);
    }

    /**
     * ** INTERFACE IMPLEMENTATION OF {@link OnCallNgobrolAPI} **
     **/
    @Override
    public void onCallNgobrolAPISuccess(String response) {
        Log.d(TAG, "onCallNgobrolAPISuccess ++++++++++++++++ >> " + response);
        Gson gson = new Gson();
        try {
            Log.d("Got Response : ", "Got response: " + response + " from " + UriNgobrolAPI.UrlBroadcastBannerV2);
            JSONObject obj = new JSONObject(response);
            if(obj != null) {
                // Only the first inner array is read. For a reply like {"image":[[a,b],[c]]}, two
                // banners are built from a and b, and c is skipped. An empty outer array or a
                // missing image key throws JSONException and reports failure.
                JSONArray jsonImageArray = obj.getJSONArray("image").getJSONArray(0);
                List<BannerModel> listBanner = new ArrayList<BannerModel>();
                for(int i=0; i<jsonImageArray.length(); i++){
                    JSONObject object = jsonImageArray.getJSONObject(i);
                    BannerModel bannerModel = new BannerModel();
                    // smallImage, largeImage and type are required; if any one of them is missing,
                    // the whole list is dropped and failure is reported.
                    bannerModel.setUrlBanner(object.getString("smallImage"));
                    bannerModel.setUrlDetailBanner(object.getString("largeImage"));
                    bannerModel.setType(object.getString("type"));
                    // The url field is read only for type URL, so banners of other types may leave
                    // it out; the comparison is case-sensitive.
                    if(object.getString("type").equals("URL"))
                        bannerModel.setUri(object.getString("url"));
                    listBanner.add(bannerModel);
                }

                // An empty inner array still produces a success call, with an empty list.
                callBannerManagerAPI.onCallBannerManagerAPISuccess(listBanner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBannerManagerAPI.onCallBannerManagerAPIFailed(e.getMessage());
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        Log.d(TAG, "onCallNgobrolAPIFailed ++++++++++++++++ >> " + errorMsg);
        callBannerManagerAPI.onCallBannerManagerAPIFailed(errorMsg);
    }
}
