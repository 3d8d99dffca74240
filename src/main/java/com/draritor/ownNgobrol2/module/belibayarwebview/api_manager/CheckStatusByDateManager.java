/*
 * Asks the server for transaction statuses and hands the outcome to a listener.
 * callCheckStatusByDateApi turns the model into JSON and posts it, and the reply comes back
 * through this object's OnCallNgobrolAPI callbacks. Both callbacks first hide the shared
 * DialogManager's progress dialog and then report to the listener. An array reply becomes a list
 * of CheckStatusResponseModel, and any other reply is reported as a failure.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.response.CheckStatusData;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCheckStatusByDateListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusResponseModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckStatusByDateManager implements OnCallNgobrolAPI {
    OnCallCheckStatusByDateListener onCallCheckStatusByDateListener;
    DialogManager dialogManager;

    public CheckStatusByDateManager(OnCallCheckStatusByDateListener onCallCheckStatusByDateListener, DialogManager dialogManager) {
        this.onCallCheckStatusByDateListener = onCallCheckStatusByDateListener;
        this.dialogManager = dialogManager;
    }

    /**
     * Only starts the request; it shows no progress dialog, though the callbacks later hide one.
     */
    public void callCheckStatusByDateApi(CheckStatusByDateModel checkStatusByDateModel) {
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonStr = jsonMakerManager.getJsonCheckStatusByDate(checkStatusByDateModel);
        new CallNgobrolAPI(this).callNgobrolAPI(jsonStr, "https://admin.payment-portal.example/payment_c/get_status_transaction");

    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {
        dialogManager.hidePDialog();
        Gson gson = new Gson();
        List<CheckStatusResponseModel> checkStatusResponseModelList = new ArrayList<>();

        if (response.startsWith("[")) {
            // The anonymous TypeToken subclass keeps the generic element type, which a plain
            // ArrayList.class would lose, so Gson builds CheckStatusData elements.
            Type listType = new TypeToken<ArrayList<CheckStatusData>>() {
            }.getType();
            ArrayList<CheckStatusData> myList = gson.fromJson(response, listType);
            for (CheckStatusData data : myList) {
                boolean status = data.isStatus();
                // Entries whose status is false are skipped, so an array with one true and one
                // false entry gives a list of one. An array with no true entries still reaches the
                // success callback, with an empty list.
                if (status) {
                    String trxID = data.getInfo().getTrxID();
                    String statusTransaction = data.getInfo().getStatus_transaction();
                    String date = data.getInfo().getDate();
                    CheckStatusResponseModel checkStatusResponseModel = new CheckStatusResponseModel(trxID, statusTransaction, date);
                    checkStatusResponseModelList.add(checkStatusResponseModel);
                }
            }
            onCallCheckStatusByDateListener.onCallCheckStatusByDateSuccess(checkStatusResponseModelList);
        } else {
            try {
                // A non-array reply is read as an object whose info string is the error text. If
                // that reply isn't valid JSON or has no info key, the JSONException message goes
                // to the failed callback instead.
                String errorMsg = new JSONObject(response).getString("info");
                onCallCheckStatusByDateListener.onCallCheckStatusByDateFailed(errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                onCallCheckStatusByDateListener.onCallCheckStatusByDateFailed(e.getMessage());
            }
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        dialogManager.hidePDialog();
        onCallCheckStatusByDateListener.onCallCheckStatusByDateFailed(errorMsg);

    }
}
