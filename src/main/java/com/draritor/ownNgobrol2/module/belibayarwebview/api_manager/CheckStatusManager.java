/*
 * Checks transaction statuses for one of three purchase flows and reports to that flow's listener.
 * A caller builds the manager with a listener and the matching apiNo, then calls
 * callCheckStatusManager, which posts a JSON request. The reply returns through
 * onCallNgobrolAPISuccess, which sorts it into success lists or numbered failure codes, while
 * transport errors only raise an alert. The account number given to the constructor, not the
 * number sent in the request, is what goes into each result model.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCekStatusBayarAPIListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCekStatusBeliAPIListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallCekStatusPulsaAPIListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarStatusModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaStatusModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckStatusManager implements OnCallNgobrolAPI {
    private OnCallCekStatusBayarAPIListener cekStatusBayarAPIListener;
    private OnCallCekStatusBeliAPIListener cekStatusBeliAPIListener;
    private OnCallCekStatusPulsaAPIListener cekStatusPulsaAPIListener;
    private boolean hasErrorShown = false;
    private String TAG = CheckStatusManager.class.getSimpleName();
    // 6 = beli, 7 = isi pulsa, 8 = bayar
    private int apiNo;

    private String URI_CHECK_STATUS = "https://admin.payment-portal.example/payment_c/get_status_transaction";
    private String accountNumber;
    private DialogManager dialogManager;
    private Activity activity;
    private ProgressDialog pDialog;


    /**
     * Each constructor sets just one of the three listener fields, so apiNo must be the code for
     * that listener's flow, because the switches in onCallNgobrolAPISuccess call only the listener
     * that apiNo picks.
     */
    public CheckStatusManager(OnCallCekStatusBayarAPIListener cekStatusBayarAPIListener, int apiNo, String _accountNumber, DialogManager boundDialog, Activity _activity, ProgressDialog _pDialog, boolean _hasErrorShown) {
        this.cekStatusBayarAPIListener = cekStatusBayarAPIListener;
        this.apiNo = apiNo;
        this.accountNumber = _accountNumber;
        this.dialogManager = boundDialog;
        this.activity = _activity;
        this.pDialog = _pDialog;
        this.hasErrorShown = _hasErrorShown;


    }

    public CheckStatusManager(OnCallCekStatusBeliAPIListener cekStatusBeliAPIListener, int apiNo, String _accountNumber, DialogManager boundDialog, Activity _activity, ProgressDialog _pDialog, boolean _hasErrorShown) {
        this.cekStatusBeliAPIListener = cekStatusBeliAPIListener;
        this.apiNo = apiNo;
        this.accountNumber = _accountNumber;
        this.dialogManager = boundDialog;
        this.activity = _activity;
        this.pDialog = _pDialog;
        this.hasErrorShown = _hasErrorShown;


    }

    public CheckStatusManager(OnCallCekStatusPulsaAPIListener cekStatusPulsaAPIListener, int apiNo, String _accountNumber, DialogManager boundDialog, Activity _activity, ProgressDialog _pDialog, boolean _hasErrorShown) {
        this.cekStatusPulsaAPIListener = cekStatusPulsaAPIListener;
        this.apiNo = apiNo;
        this.accountNumber = _accountNumber;
        this.dialogManager = boundDialog;
        this.activity = _activity;
        this.pDialog = _pDialog;
        this.hasErrorShown = _hasErrorShown;


    }

    /**
     * Sends membersession and nohp through JsonMakerManager to URI_CHECK_STATUS. The outcome
     * arrives via this object's callbacks, and no dialog is shown or hidden here.
     */
    public void callCheckStatusManager(String membersession, String nohp) {
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonString = jsonMakerManager.getJsonCheckStatus(membersession, nohp);
        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        callNgobrolAPI.callNgobrolAPI(jsonString, URI_CHECK_STATUS);
    }

    /**
     * Failure codes sent to the listener are 4 for a blank reply with an empty message, 8 for a
     * non-array reply with the server's info text, 10 with a null message when JSON parsing fails,
     * and 11 when an array holds no passing row.
     */
    @Override
    public void onCallNgobrolAPISuccess(String response) {

        try {

            // Trimming affects only this blank check. The startsWith test below uses the raw
            // reply, so a reply with whitespace before the [ is parsed as an object and ends in
            // code 10.
            if (response.trim().length() > 0) {
                // There is one list per flow, and only the list for apiNo is ever filled.
                List<IsiPulsaStatusModel> templist = new ArrayList<IsiPulsaStatusModel>();
                List<BayarStatusModel> templist2 = new ArrayList<BayarStatusModel>();
                List<BayarStatusModel> templistBayar = new ArrayList<BayarStatusModel>();

                if (response.startsWith("[")) {
                    String trxid;
                    String trxstatus;
                    String trxdate;

                    JSONArray jsonarray = new JSONArray(response);
                    // The success callback fires once per element whose status is true, each time
                    // with the list built so far. If no row passes, the failed callback gets code 11.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // getBoolean throws when status is missing or not boolean-like, which
                        // jumps to the catch with code 10 even if success callbacks for earlier
                        // rows have already fired. For example, with apiNo 7 and rows true, false,
                        // true, the pulsa success callback runs twice, with lists of sizes 1 and
                        // 2.
                        if (jsonobject.getBoolean("status")) {
                            JSONObject jsoninfo = jsonobject.getJSONObject("info");
                            trxid = jsoninfo.getString("trxID");
                            trxstatus = jsoninfo.getString("status_transaction");
                            trxdate = jsoninfo.getString("date");
                            // No switch in this method has a default case, so an apiNo other than
                            // 6, 7 or 8 gets neither success nor failure callbacks from any
                            // branch.
                            switch (apiNo) {
                                case 7:
                                    // IsiPulsaStatusModel takes account, date, ID and status in
                                    // that order, while BayarStatusModel below takes two nulls,
                                    // then account, ID, status and date.
                                    IsiPulsaStatusModel temp = new IsiPulsaStatusModel(accountNumber, trxdate, trxid, trxstatus);
                                    templist.add(temp);
                                    cekStatusPulsaAPIListener.onCallCekStatusPulsaSuccess(templist);
                                    break;
                                case 6:
                                    BayarStatusModel temp2 = new BayarStatusModel(null, null, accountNumber, trxid, trxstatus, trxdate);
                                    templist2.add(temp2);
                                    cekStatusBeliAPIListener.onCallCekStatusBeliSuccess(templist2);
                                    break;
                                case 8:
                                    BayarStatusModel tempBayar = new BayarStatusModel(null, null, accountNumber, trxid, trxstatus, trxdate);
                                    templistBayar.add(tempBayar);
                                    cekStatusBayarAPIListener.onCallCekStatusBayarSuccess(templistBayar);
                                    break;
                            }

                        }

                    }
                    switch (apiNo) {
                        case 7:
                            if (templist.size() <= 0)
                                cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(11, "");
                            break;
                        case 6:
                            if (templist2.size() <= 0)
                                cekStatusBeliAPIListener.onCallCekStatusBeliFailed(11, "");
                            break;
                        case 8:
                            if (templistBayar.size() <= 0)
                                cekStatusBayarAPIListener.onCallCekStatusBayarFailed(11, "");
                            break;
                    }
                } else {
                    // An object reply carries its error text under info. A missing info key throws
                    // and is reported as code 10 instead of 8.
                    JSONObject object = new JSONObject(response);
                    String errorMsg = object.getString("info");

                    switch (apiNo) {
                        case 7:
                            cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(8, errorMsg);
                            break;
                        case 6:
                            cekStatusBeliAPIListener.onCallCekStatusBeliFailed(8, errorMsg);
                            break;
                        case 8:
                            cekStatusBayarAPIListener.onCallCekStatusBayarFailed(8, errorMsg);
                            break;
                    }
                }

            } else {
                switch (apiNo) {
                    case 7:
                        cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(4, "");
                        break;
                    case 6:
                        cekStatusBeliAPIListener.onCallCekStatusBeliFailed(4, "");
                        break;
                    case 8:
                        cekStatusBayarAPIListener.onCallCekStatusBayarFailed(4, "");
                        break;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            switch (apiNo) {
                case 7:
                    cekStatusPulsaAPIListener.onCallCekStatusPulsaFailed(10, null);
                    break;
                case 6:
                    cekStatusBeliAPIListener.onCallCekStatusBeliFailed(10, null);
                    break;
                case 8:
                    cekStatusBayarAPIListener.onCallCekStatusBayarFailed(10, null);
                    break;
            }
        }
    }

    /**
     * Transport failures only raise an alert with the error number and a generic message, and no
     * listener is called.
     */
    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        dialogManager.showAlert(true, "Kode Error: " + errorNo + "\n" + activity.getString(R.string.error_unknown));
    }
}
