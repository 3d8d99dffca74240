/*
 * Fetches the transaction history described by a CheckStatusByDateModel and reports it to a
 * listener. callCheckStatusByDateApi sends the request. Both response callbacks first hide the
 * progress dialog of the DialogManager passed in, and then report the result. The response's
 * "status" flag decides between the parsed transaction list and the server's "info" text. Failure
 * codes are 14 for a false status and 15 for a missing status or a parse error, and transport
 * errors keep the caller's code.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallRiwayatTransaksiListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ResponRiwayatTransaksiModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiwayatTransaksiManager implements OnCallNgobrolAPI {

    OnCallRiwayatTransaksiListener onCallRiwayatTransaksiListener;
    DialogManager dialogManager;
    /**
     * Filled by parsingDetail, which adds to it on every call and never clears it.
     */
    List<String> jsonStringDetailList = new ArrayList<>();
    JSONObject jsonObjectDetail;

    public RiwayatTransaksiManager(OnCallRiwayatTransaksiListener onCallRiwayatTransaksiListener, DialogManager dialogManager) {
        this.onCallRiwayatTransaksiListener = onCallRiwayatTransaksiListener;
        this.dialogManager = dialogManager;
    }

    public void callCheckStatusByDateApi(CheckStatusByDateModel checkStatusByDateModel) {
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonString = jsonMakerManager.getJsonCheckStatusByDate(checkStatusByDateModel);
        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        callNgobrolAPI.callNgobrolAPI(jsonString, "https://admin.service.example/payment_c/get_status_transaction");
    }

    @Override
    public void onCallNgobrolAPISuccess(String respon) {
        dialogManager.hidePDialog();
        try {
            if (JSONParser.parseJSON(respon).get("status") != null) {
                // The status value must be a JSON boolean for this cast to succeed.
                boolean isSuccess = (boolean) JSONParser.parseJSON(respon).get("status");
                if (isSuccess) {
                    ResponRiwayatTransaksiModel responRiwayatTransaksiModel = JSONParser.parseJSONRiwayatTransaksi(respon);
                    // An empty list leads to no callback, so a successful query with no
                    // transactions leaves the listener without a result.
                    if (responRiwayatTransaksiModel.getInfoRiwayatTransaksiModelList().size() > 0) {
                        onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerSuccess(responRiwayatTransaksiModel.getInfoRiwayatTransaksiModelList());
                    }
                } else {
                    // When "info" is absent this is null, and it is passed to the listener as it
                    // is.
                    String info = (String) JSONParser.parseJSON(respon).get("info");
                    onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed(info, 14);
                }
            } else {
                onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed("No status key", 15);
            }
        } catch (IOException e) {
            e.printStackTrace();
            onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed(e.getMessage(), 15);
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        dialogManager.hidePDialog();
        // The caller's errorNo is forwarded unchanged.
        onCallRiwayatTransaksiListener.onCallRiwayatTransaksiListenerFailed(errorMsg, errorNo);
    }

    /**
     * Expects a JSON array whose items each hold info.detail.chart_table. Each chart_table value
     * is appended as text. A JSONException stops the loop at the failing item, and the values
     * added before it are kept.
     */
    private void parsingDetail(String respon) {
        try {
            JSONArray jsonArray = new JSONArray(respon);
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonStringChartTable = jsonArray.getJSONObject(i).getJSONObject("info").getJSONObject("detail").get("chart_table").toString();
                jsonStringDetailList.add(jsonStringChartTable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
