/*
 * Drives the home screen's sign-in chain and balance display, turning API replies into view calls.
 * A normal open runs user check, passcode dialog, passcode check, sign-on, customer inquiry and
 * balance in that order, and each success callback starts the next request. A failure at any step
 * hides loading and shows an error string. A balance refresh reuses the balance request and
 * reports through the refresh view callbacks instead. onAttach must run before any other call,
 * because it sets the view, the user id and the API object that every step uses.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.support.annotation.VisibleForTesting;

import com.draritor.ownNgobrol2.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeImpPresenter implements HomeInterface.HomePresenter {
    private static final String ACTIVITY_NAME = "homeactivity";
    String accessToken;
    String systrace;
    /**
     * Set by onAttach and cleared by onDetach; every API call sends it.
     */
    private String userId;
    /**
     * Kept from the last four-character entry so that sign-on can send it once the check passes.
     */
    private String passcode;
    private HomeInterface.HomeView homeView;
    private HomeInterface.APIInterface apiInterface;
    /**
     * Created fresh on each sign-on and filled by the inquiry reply; onGetBalance creates one if
     * none exists yet.
     */
    private HomeModel homeModel;
    /**
     * Created with the formatter on the first successful balance reply, then reused.
     */
    private Locale locale;
    private NumberFormat numberFormatter;
    /**
     * Chooses in onGetBalance between the refresh callbacks and the full user-info load.
     */
    private boolean isRefresh = false;

    @Override
    public void onOpenUdin() {
        homeView.onShowLoading();
        apiInterface.onHitCheckUser(userId);
    }

    @Override
    public void onCheckPasscodeLength(String input) {
        // Exactly four characters start the check, e.g. "1234"; "123" or "12345" just reopen the
        // dialog without a request.
        if (input.length() == 4) {
            apiInterface.onHitCheckPasscode(userId, input);
            passcode = input;
        } else {
            homeView.onShowPasscodeDialog();
        }
    }

    @Override
    public void onCheckUser(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // STATUS true moves on to passcode entry, and the loading indicator stays up.
            if (jsonObject.getBoolean("STATUS")) {
                homeView.onShowPasscodeDialog();
            } else {
                homeView.onHideLoading();
                homeView.onErrorResponse(true, R.string.wallet_wrong_accesscode);

            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        // The session values passed in go unused here; the API object already holds its own copies
        // for the inquiry request.
        homeModel = new HomeModel();
        apiInterface.onHitInquiryUser(userId);

    }

    @Override
    public void onCheckPasscode(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS")) {
                // A correct passcode leads straight into sign-on, using the passcode saved in
                // onCheckPasscodeLength.
                apiInterface.onHitSignOn(passcode, userId);
            } else {
                homeView.onHideLoading();
                homeView.onShowPasscodeDialog();
                homeView.onShowPasscodeToast(R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetBalance(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("STATUS")) {
                    if (locale == null) {
                        // The id-ID locale groups digits with dots and uses a comma as the decimal
                        // mark, so 1234567.5 becomes 1.234.567,50 with exactly two fraction
                        // digits.
                        locale = new Locale("id", "ID");
                        numberFormatter = NumberFormat.getNumberInstance(locale);
                        numberFormatter.setMinimumFractionDigits(2);
                        numberFormatter.setMaximumFractionDigits(2);
                    }
                    double number = jsonObject.getDouble("BALANCE");
                    String balance = numberFormatter.format(number);
                    if (homeModel == null) {
                        homeModel = new HomeModel();
                    }

                    homeModel.setBalance(balance);
                    // A refresh only updates the balance text; a normal load hands the whole model
                    // to the view.
                    if (isRefresh) {
                        homeView.onRefreshResultUi(true, false);
                        homeView.onRefreshResult(homeModel.getBalance());
                        // Cleared here after a refresh, and before each normal load's balance
                        // request.
                        isRefresh = false;

                    } else {
                        homeView.onLoadUserInfo(homeModel);

                    }
                } else if (isRefresh) {
                    // On every refresh failure path, onRefreshResultUi gets the error flag set,
                    // and isRefresh stays true until a later successful refresh or user-info
                    // reply.
                    homeView.onRefreshResultUi(true, true);
                } else {
                    homeView.onHideLoading();
                    homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                }
            } catch (JSONException e) {
                if (isRefresh) {
                    homeView.onRefreshResultUi(true, true);
                } else {
                    homeView.onHideLoading();
                    homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                }
                e.printStackTrace();
            }
        } else if (isRefresh) {
            homeView.onRefreshResultUi(true, true);
        } else {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onGetUserInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS")) {
                // A missing key throws and is reported as a response error, which leaves the model
                // partly filled.
                homeModel.setDokuId(jsonObject.getString("dokuID"));
                JSONObject costumerObject = jsonObject.getJSONObject("COSTUMER");
                homeModel.setEmail(costumerObject.getString("email"));
                homeModel.setName(costumerObject.getString("name"));
                homeModel.setType(costumerObject.getString("type"));
                isRefresh = false;
                apiInterface.onHitGetBalance(userId);
            } else {
                homeView.onHideLoading();
                homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            e.printStackTrace();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onHitForgot() {
        apiInterface.onHitForgotPin(userId);
    }

    @Override
    public void onHitBalance(boolean isRefresh) {
        this.isRefresh = isRefresh;
        apiInterface.onHitGetBalance(userId);
    }

    @Override
    public void onResponseForgotApi(String response) {
        homeView.onHideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The value is discarded, but getBoolean still throws if status is missing or not a
            // boolean, which sends the flow to the error branch.
            jsonObject.getBoolean("status");
            String info = jsonObject.getString("info");
            homeView.onShowForgotResult(info);
        } catch (JSONException e) {
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
    }

    @Override
    public void onAttach(HomeInterface.HomeView homeV, String userId) {
        // Each attach builds a new API object tied to this presenter and replaces any object set
        // earlier through setApi.
        apiInterface = new HomeHitAPI(this);
        homeView = homeV;
        this.userId = userId;
    }

    @Override
    public void onDetach() {
        homeView = null;
        userId = null;
        // The API's presenter reference is cleared too, so pending replies are dropped instead of
        // reaching the null view.
        apiInterface.onDetach();
    }

    @VisibleForTesting
    public void setApi(HomeHitAPI api) {
        this.apiInterface = api;
    }
}
