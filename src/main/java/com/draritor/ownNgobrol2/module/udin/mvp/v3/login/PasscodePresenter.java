/*
 * Drives the passcode login as a chain of requests, each started from the previous response. The
 * user check runs on attach; a four-character PIN then starts login, sign-on, customer inquiry and
 * balance in turn. The view, user id, entered passcode and a HomeModel built up across the inquiry
 * and balance steps are kept in fields between callbacks. At any step, a STATUS of false or an
 * unparsable body hides loading and shows a toast or the error alert; a completed chain hands the
 * model to view.onSuccess.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import android.support.annotation.VisibleForTesting;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeModel;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PasscodePresenter implements PasscodeInterface.PassPresenter {
    private PasscodeInterface.PasscodeView view;
    /**
     * Created with this presenter as its callback target; setApi replaces it.
     */
    private PasscodeInterface.PasscodeHit apiInterface = new PasscodeApi(this);
    private String userId;
    private HomeModel homeModel;
    private String passcode;

    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";

    @Override
    public void onLogin(String passcode) {
        // Exactly four characters are required, digits or not: "1234" is sent, while "123" or
        // "12345" only shows the length error.
        if (passcode.length() == 4) {
            apiInterface.onHitLogin(userId, passcode);
            this.passcode = passcode;
            view.showLoading();
        } else {
            view.onShowErrorPasscodeLength();
        }
    }

    @Override
    public void onCheckPasscode(String response, String passcode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS")) {
                this.passcode = passcode;
                // Loading stays visible through sign-on, inquiry and balance; only onGetBalance or
                // a failure hides it.
                apiInterface.onHitSignOn(passcode, userId);
            } else {
                view.hideLoading();
                view.onShowPasscodeToast(R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        // A fresh model is made for each sign-on; the arguments aren't used here because the API
        // object keeps them for the inquiry.
        homeModel = new HomeModel();
        apiInterface.onHitInquiryUser(userId);
    }

    @Override
    public void onGetBalance(String response) {
        try {
            view.hideLoading();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS")) {
                // The Indonesian locale groups digits with dots and uses a comma for decimals, so
                // a BALANCE of 1234567.5 becomes "1.234.567,50".
                Locale locale = new Locale("id", "ID");
                NumberFormat numberFormatter = NumberFormat.getNumberInstance(locale);
                numberFormatter.setMinimumFractionDigits(2);
                numberFormatter.setMaximumFractionDigits(2);
                double num = jsonObject.getDouble("BALANCE");
                String balance = numberFormatter.format(num);
                homeModel.setBalance(balance);
                view.onSuccess(homeModel);
            } else {
                view.hideLoading();
                view.onError();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onGetUserInfo(String response) {
        try{
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.getBoolean("STATUS")){
                // Customer fields are read from the nested object under the key COSTUMER; any
                // missing key throws and ends in the error alert.
                homeModel.setDokuId(jsonObject.getString("udinID"));
                JSONObject object=jsonObject.getJSONObject("COSTUMER");
                homeModel.setEmail(object.getString("EMAIL"));
                homeModel.setName(object.getString("NAME"));
                homeModel.setType(object.getString("TYPE"));
                homeModel.setIdentityType(object.getString("IDENTITYTYPE"));
                homeModel.setIdentityNo(object.getString("IDENTITYNO"));
                apiInterface.onHitGetBalance(userId);
            } else {
                view.hideLoading();
                view.onError();
            }
        } catch (JSONException e){
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(PasscodeInterface.PasscodeView view, String userId) {
        this.view = view;
        this.userId=userId;
        apiInterface.onHitCheckUser(this.userId);
    }

    @Override
    public void onDetach() {
        apiInterface.onDetach();
        apiInterface = null;
        view = null;
    }

    @Override
    public void onError() {
        // Only forwards the error; hiding the loading dialog is left to the alert's cancel button.
        view.onError();
    }

    @Override
    public void onCheckUserResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS")) {
                // STATUS true means the user has an account, and the screen waits for the PIN;
                // false offers registration through the UDIN alert.
                view.hideLoading();
            } else {
                view.hideLoading();
                view.showUdinAlert();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    @VisibleForTesting(otherwise = 5)
    public void setApi(PasscodeApi api){
        apiInterface = api;
    }

    @VisibleForTesting(otherwise = 5)
    public void setHomeModel(HomeModel model){
        homeModel = model;
    }
}
