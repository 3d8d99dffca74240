/*
 * Sends three Volley requests and reports each outcome only through the presenter given to the
 * constructor: a bank list GET, a top-up POST and a top-up confirmation POST. JSONParser turns
 * each response body into a map. A Boolean-valued entry in that map serves as the success flag,
 * and another entry carries the payload. The methods return right after queuing on
 * App.appController, so results arrive later through the listeners. Both POSTs send
 * JsonMakerManager output in one form field named DATA and never retry, while the bank list keeps
 * Volley's default retry count.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopUpAPI implements TopupInterface.ITopupAPI {

    /**
     * Receives every success and failure callback from all three requests; it is set once and
     * shared by all the anonymous listeners.
     */
    private TopupInterface.ITopupPresenter presenter;

    public TopUpAPI(TopupInterface.ITopupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallListBankAPI() {

        Log.d("TOPUP","Trying to reach https://admin.service.example/udin/getListBank");

        try {

            // The constructor without a method argument issues a GET with no body.
            StringRequest request = new StringRequest("https://admin.service.example/udin/getListBank",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            HashMap<String, Object> mapBank = null;
                            try {
                                // On a parse failure the presenter is told and the listener
                                // returns, so the loops below never run on a null map.
                                mapBank = JSONParser.parseJSON(response);
                            } catch (IOException e) {
                                e.printStackTrace();
                                presenter.onCallListBbankAPIFailed(e.getMessage());
                                return;
                            }

                            // Stays false unless a Boolean entry exists; with several Boolean
                            // entries the last one iterated wins, and a missing flag leads to the
                            // failure branch below.
                            boolean isResponTrue = false;

                            for (Map.Entry mapDataBank : mapBank.entrySet()) {

                                if (mapDataBank.getValue() instanceof Boolean) {
                                    isResponTrue = (boolean) mapDataBank.getValue();
                                }
                            }

                            if (isResponTrue) {

                                List<String> listBankID = new ArrayList<>();
                                List<String> listBankName = new ArrayList<>();
                                List<String> listLogoUrl = new ArrayList<>();

                                List<HashMap<String, Object>> listMapBank = null;

                                // The payload is the last non-Boolean entry, cast without a check
                                // to a list of bank maps; for a body with a true status entry and
                                // a data array, it becomes that array.
                                for (Map.Entry mapDataBank : mapBank.entrySet()) {

                                    if (!(mapDataBank.getValue() instanceof Boolean)) {

                                        listMapBank = (List<HashMap<String, Object>>) mapDataBank.getValue();
                                    }
                                }

                                // Each bank map adds to at most three lists, so the lists line up
                                // by index only while every bank carries IDBANK, ALIAS and LOGO;
                                // if bank 0 lacks LOGO, the first logo in listLogoUrl belongs to a
                                // later bank.
                                for (int iData = 0; iData < listMapBank.size(); iData++) {

                                    for (Map.Entry mapBankData : listMapBank.get(iData).entrySet()) {

                                        // Keys are matched exactly and case-sensitively, and each
                                        // value is cast to String, so these fields must arrive as
                                        // strings.
                                        if (mapBankData.getKey().equals("IDBANK")) {

                                            listBankID.add((String) mapBankData.getValue());

                                            System.out.println("key IDBANK : " + mapBankData.getKey() + " val: " + mapBankData.getValue());
                                        }

                                        if (mapBankData.getKey().equals("ALIAS")) {

                                            listBankName.add((String) mapBankData.getValue());
                                            System.out.println("key ALIAS : " + mapBankData.getKey() + " val: " + mapBankData.getValue());
                                        }

                                        if (mapBankData.getKey().equals("LOGO")) {

                                            listLogoUrl.add((String) mapBankData.getValue());
                                            System.out.println("key LOGO : " + mapBankData.getKey() + " val: " + mapBankData.getValue());
                                        }

                                    }

                                }

                                // The three lists reach the presenter as parallel lists, in the
                                // order the banks appear in the response.
                                presenter.onCallListBankAPISuccess(listBankID, listBankName, listLogoUrl);

                            } else {

                                // Reached when the flag is false or absent; the presenter gets
                                // this fixed message instead of anything from the server.
                                presenter.onCallListBbankAPIFailed("Data tidak ditemukan");

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            presenter.onCallListBbankAPIFailed(error.getMessage());
                        }
                    });

            // Each attempt waits up to 30000 ms; DEFAULT_MAX_RETRIES and DEFAULT_BACKOFF_MULT keep
            // Volley's stock retry count and let the timeout grow by the multiplier on each retry.
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);

            // The surrounding try only covers building and queuing the request; exceptions thrown
            // later inside the listeners are not caught here.
            App.appController.addToRequestQueue(request);

        } catch (Exception e) {

            presenter.onCallListBbankAPIFailed(e.getMessage());

        }

    }

    @Override
    public void onCallTopUpApi(ParamTopUpModel paramTopUpModel) {

        // The top-up model is serialized to a JSON string that travels as the value of the DATA
        // form field.
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        final String jsonString = jsonMakerManager.getJsonTopUp(paramTopUpModel);

        // Captured by the getParams override below, which Volley calls to form-encode the POST
        // body, so this variable must not be reassigned.
        Map params = new HashMap();
        params.put("DATA", jsonString);

        try {

        StringRequest strrequest = new StringRequest(StringRequest.Method.POST,
                "https://admin.service.example/udin/topup",

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // Set from the Boolean entry in a first pass, so the status is known
                        // before the data map is handled whatever the iteration order.
                        boolean isResponseTrue = false;
                        try {
                            HashMap<String, Object> mapTopUp = JSONParser.parseJSON(response);
                            for (Map.Entry topUpStatus : mapTopUp.entrySet()) {
                                if (topUpStatus.getValue() instanceof Boolean) {
                                    isResponseTrue = (boolean) topUpStatus.getValue();
                                }
                            }
                            // Every map-valued entry triggers its own presenter call, so a
                            // response with no nested map produces no callback at all and one with
                            // two nested maps produces two.
                            for (Map.Entry topUpData : mapTopUp.entrySet()) {

                                if (topUpData.getValue() instanceof HashMap) {

                                    ResponseDataTopUp responseDataTopUp = new ResponseDataTopUp();

                                    HashMap<String, Object> mapTopUpData = (HashMap<String, Object>) topUpData.getValue();

                                    // Missing keys become null fields, since HashMap.get returns
                                    // null and a cast of null succeeds.
                                    if (isResponseTrue) {

                                        responseDataTopUp.setTrxId((String) mapTopUpData.get("trxId"));
                                        responseDataTopUp.setConfirmId((String) mapTopUpData.get("confirmId"));
                                        responseDataTopUp.setNominal((String) mapTopUpData.get("nominal"));
                                        responseDataTopUp.setAccountNumber((String) mapTopUpData.get("accountNumber"));
                                        responseDataTopUp.setExpiresIn((String) mapTopUpData.get("expiresIn"));
                                        responseDataTopUp.setLogo((String) mapTopUpData.get("logo"));
                                        responseDataTopUp.setAccountName((String) mapTopUpData.get("accountName"));
                                        responseDataTopUp.setCodeBank((String) mapTopUpData.get("codeBank"));
                                        responseDataTopUp.setUniqueCode((String) mapTopUpData.get("uniqueCode"));
                                        responseDataTopUp.setResponseCode((String) mapTopUpData.get("responseCode"));
                                        responseDataTopUp.setResponseMessage((String) mapTopUpData.get("responseMessage"));

                                        presenter.onCallTopUpAPISuccess(responseDataTopUp);

                                    } else {

                                        // Only code and message are copied on failure, and only
                                        // the message reaches the presenter.
                                        responseDataTopUp.setResponseCode((String) mapTopUpData.get("responseCode"));
                                        responseDataTopUp.setResponseMessage((String) mapTopUpData.get("responseMessage"));

                                        presenter.onCallTopUpAPIFailed(responseDataTopUp.getResponseMessage());

                                    }

                                }

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed is reported as a top-up failure
                            // carrying the parser's message.
                            presenter.onCallTopUpAPIFailed(e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        presenter.onCallTopUpAPIFailed(error.getMessage());

                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // A 60000 ms timeout with zero retries means Volley does not resend a timed-out top-up
        // POST; the backoff multiplier has no effect without retries.
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strrequest.setRetryPolicy(policy);

        App.appController.addToRequestQueue(strrequest);

        } catch (Exception e) {

        }

    }

    @Override
    public void onCallTopUpConfirm(String confirmID) {

        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        // Same DATA form-field wrapping as the top-up call, here carrying only the confirmation
        // ID.
        final String jsonString = jsonMakerManager.getJsonTopUpConfirm(confirmID);

        Map params = new HashMap();
        params.put("DATA", jsonString);

        try {

        StringRequest strrequest = new StringRequest(StringRequest.Method.POST,
                "https://admin.service.example/udin/topUpConfirm",

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        boolean isResponseTrue = false;
                        try {

                            HashMap<String, Object> mapTopUpConfirm = JSONParser.parseJSON(response);
                            // Flag and payload are read in one pass. The map branch therefore uses
                            // whatever isResponseTrue holds when that entry is reached, which is
                            // false until a Boolean entry has been visited. HashMap iteration
                            // order decides which entry comes first.
                            for (Map.Entry topUpConfirmData : mapTopUpConfirm.entrySet()) {

                                if (topUpConfirmData.getValue() instanceof Boolean) {

                                    isResponseTrue = (boolean) topUpConfirmData.getValue();
                                }

                                if (topUpConfirmData.getValue() instanceof HashMap) {

                                    HashMap<String, Object> mapTopUpConfirmData = (HashMap<String, Object>) topUpConfirmData.getValue();

                                    // Passed unchanged to either callback; it is null when the
                                    // server omits responseMessage.
                                    String responseMessage = (String) mapTopUpConfirmData.get("responseMessage");

                                    if (isResponseTrue) {

                                        presenter.onCallTopUpConfirmSuccess(responseMessage);

                                    } else {

                                        presenter.onCallTopUpConfirmFailed(responseMessage);

                                    }

                                }

                            }

                        } catch (IOException e) {

                            e.printStackTrace();

                            // Parse failures reach the presenter as a confirmation failure
                            // carrying the parser's message.
                            presenter.onCallTopUpConfirmFailed(e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        presenter.onCallTopUpConfirmFailed(error.getMessage());

                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // Sent once with a 60000 ms timeout, as for the top-up request, so a confirmation is not
        // resent on timeout.
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strrequest.setRetryPolicy(policy);

        App.appController.addToRequestQueue(strrequest);

        } catch (Exception e) {

        }

    }
}
