/*
 * Sends a checkout request and, on success, opens WebViewActivity with the returned URL and
 * form-style parameters. hitCheckoutApi shows a progress dialog, posts the model as JSON and keeps
 * copies of several model fields. onCallNgobrolAPISuccess hides the dialog, builds the parameter
 * string from the reply and passes it, with those copies, as Intent extras. A transport failure or
 * a parsing error ends in an alert instead.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.WebViewActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutManager implements OnCallNgobrolAPI {
    private boolean hasErrorShown = false;
    private String TAG = CheckoutManager.class.getSimpleName();
    private ProgressDialog pDialog;
    private Activity activity;
    private String URI_CHECKOUT = "https://admin.payment-portal.example/payment_c/checkout";
    private DialogManager dialogManager;
    private String productSubgroup;
    private String productSubgroupID;
    private String accountNumber;
    private String itemtype;
    private String periode;
    private String passcode;

    /**
     * The DialogManager is built here from the activity and the progress dialog, with
     * hasErrorShown still false.
     */
    public CheckoutManager(Activity _activity, ProgressDialog _pDialog) {
        activity = _activity;
        pDialog = _pDialog;
        dialogManager = new DialogManager(activity, hasErrorShown, pDialog);
    }

    public void hitCheckoutApi(CheckoutModel checkoutModel) {
        dialogManager.showPdialog();
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonData = jsonMakerManager.getJsonCheckout(checkoutModel);
        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        callNgobrolAPI.callNgobrolAPI(jsonData, URI_CHECKOUT);
        // The success callback forwards these copies as extras, so they must be set before that
        // callback runs. productSubgroupID is turned into a String for its extra.
        productSubgroup = checkoutModel.getProductSubGroup();
        productSubgroupID = String.valueOf(checkoutModel.getProductSubGroupID());
        accountNumber = checkoutModel.getAccountNo();
        itemtype = checkoutModel.getItemType();
        periode = checkoutModel.getJmlPeriode();
        passcode = checkoutModel.getPasscode();
    }

    // Turns the "DATA" object into key=value&... params and opens the "URL" in the web view
    @Override
    public void onCallNgobrolAPISuccess(String response) {
        dialogManager.hidePDialog();
        String data;
        String uri;

        try {
            JSONObject jsonObject = new JSONObject(response);
            // DATA is a string that holds JSON, so it is parsed a second time below. A missing
            // DATA or URL key throws and leads to the code 1 alert.
            data = jsonObject.getString("DATA");
            uri = jsonObject.getString("URL");

            JSONObject jsonObjectChild = new JSONObject(data);
            Iterator<String> iterator = jsonObjectChild.keys();
            StringBuilder sb = new StringBuilder();
            // Keys come in whatever order the keys() iterator yields them, and values are appended
            // URL-encoded as UTF-8.
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key + "=" + URLEncoder.encode(jsonObjectChild.getString(key), "UTF-8") + "&");
            }
            String params = sb.toString();
            // Drops the trailing & from the built string. For example, DATA {"a":"x y","b":"1"}
            // gives a=x+y&b=1 in some key order: keys aren't encoded and spaces in values become
            // +. An empty DATA object gives an empty params string.
            if (params.length() > 0) {
                params = params.substring(0, params.length() - 1);
            }
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("params", params);
            intent.putExtra("intent_uri", uri);
            intent.putExtra("intent_productSubgroup", productSubgroup);
            intent.putExtra("intent_productSubgroupID", productSubgroupID);
            intent.putExtra("intent_accountNumber", accountNumber);
            intent.putExtra("intent_itemtype", itemtype);
            intent.putExtra("intent_periode", periode);
            intent.putExtra("intent_passcode", passcode);
            activity.startActivity(intent);
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
            dialogManager.showAlert(true, "Kode Error: " + 1 + "\n" + activity.getString(R.string.error_unknown));
        }


    }

    /**
     * The alert shows the transport error number, not errorMsg.
     */
    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        dialogManager.hidePDialog();
        dialogManager.showAlert(true, "Kode Error: " + errorNo + "\n" + activity.getString(R.string.error_unknown));

    }
}
