/*
 * Drives a passcode login as a chain of API calls, where each response handler checks a STATUS
 * flag and, on success, fires the next request through apiInterface. onAttach stores the view and
 * user id and checks the user, and onLogin sends the passcode. A good passcode check leads to
 * sign-on, whose token and systrace seed a new HomeModel; user inquiry then fills that model with
 * profile fields, and the balance step formats the amount and hands the finished model to
 * view.onSuccess. A false STATUS or an unparsable reply hides loading and reports through the
 * view. userId, view and homeModel are shared across these steps, so onAttach must come first.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

import android.support.annotation.VisibleForTesting;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeModel;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PasscodePresenter implements PasscodeInterface.PassPresenter {

    private PasscodeInterface.PasscodeHit apiInterface;
    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";
    private PasscodeInterface.PasscodeView view;
    private String userId;
    private String passcode;
    /**
     * Created in onGetSignOn; onGetUserInfo and onGetBalance write into it, so they depend on
     * sign-on having run first, or on setHomeModel in tests.
     */
    private HomeModel homeModel;

    public PasscodePresenter(){
        // The API object is given this presenter so it can deliver each response to the matching
        // callback below.
        apiInterface = new PasscodeApi(this);
    }

    @Override
    public void onLogin(String passcode) {
        // Only exactly four characters pass; "123" or "12345" shows the length error and sends
        // nothing. A null passcode throws here.
        if(passcode.length() == 4){
            apiInterface.onHitLogin(userId,passcode);
            this.passcode = passcode;
            // Loading stays up until a later handler hides it, which happens on a failure or in
            // onGetBalance.
            view.showLoading();
        }else{
            view.onShowErrorPasscodeLength();
        }

    }

    @Override
    public void onCheckPasscode(String response,String passcode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A true STATUS moves on to sign-on with the same passcode and the stored userId; the
            // argument order here is passcode first, unlike onHitLogin, which takes userId first.
            if(jsonObject.getBoolean("STATUS")){
                this.passcode = passcode;
                apiInterface.onHitSignOn(passcode,userId);
            }else{
                // A wrong passcode ends the chain, so loading is hidden here because no further
                // request is sent.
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
    public void onForgot() {
        view.showLoading();
        apiInterface.onHitForgot(userId);
    }

    @Override
    public void onResponseForgotApi(String s) {
        view.hideLoading();
        String inforeply;
        try {
            JSONObject jsonObject = new JSONObject(s);
            // The value is not kept, but reading it sends a reply without a boolean status down
            // the error path instead of showing info.
            jsonObject.getBoolean("status");
            inforeply = jsonObject.getString("info");
            view.onShowForgotResult(inforeply);
        } catch (JSONException e) {
            view.onError();
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        // A fresh model for each sign-on, so fields from an earlier attempt are not carried over.
        homeModel = new HomeModel();
        homeModel.setAccessToken(accessToken);
        homeModel.setSystrace(systrace);
        apiInterface.onHitInquiryUser(userId);
    }

    @Override
    public void onGetBalance(String response) {
        try {
            view.hideLoading();
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getBoolean("STATUS")){
                Act_Home.navNo = 3;
                Locale colombia = new Locale ("id", "ID");
                NumberFormat numberFormatter;

                // The Indonesian locale groups thousands with a dot and uses a comma for decimals;
                // with both fraction bounds set to 2, a BALANCE of 1234.5 becomes "1.234,50".
                numberFormatter = NumberFormat.getNumberInstance(colombia);
                numberFormatter.setMinimumFractionDigits(2);
                numberFormatter.setMaximumFractionDigits(2);

                double num  = jsonObject.getDouble("BALANCE");
                String balance = numberFormatter.format(num);;
                homeModel.setBalance(balance);
                view.onSuccess(homeModel);
            }else{
                view.hideLoading();
                view.onError();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();

        }
    }

    //hit user info
    @Override
    public void onGetUserInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("STATUS")){
                // Keys are case sensitive: dokuID sits at the top level, and the profile sits
                // under COSTUMER with lowercase email, name and type. A missing key throws and
                // takes the error path, possibly after some fields were already set.
                homeModel.setDokuId(jsonObject.getString("dokuID"));

                JSONObject costumer = jsonObject.getJSONObject("COSTUMER");
                homeModel.setEmail(costumer.getString("email"));
                homeModel.setName(costumer.getString("name"));
                homeModel.setType(costumer.getString("type"));
                // Balance is fetched only after the profile fields are in homeModel, so
                // onGetBalance receives a model with everything but the balance.
                apiInterface.onHitGetBalance(userId);
            }else {
                view.hideLoading();
                view.onError();
            }
        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    //implement from interface
    @Override
    public void onAttach(PasscodeInterface.PasscodeView view, String userId) {
        this.view = view;
        this.userId = userId;
        // The user check starts as soon as a view is attached; its reply only hides loading or
        // shows the alert.
        apiInterface.onHitCheckUser(this.userId);
    }

    @Override
    public void onDetach() {
        // Lets the API drop its own references before this presenter releases it; after this,
        // onAttach must run again before any call that uses apiInterface or view.
        apiInterface.onDetach();
        apiInterface = null;
        view = null;
    }

    @Override
    public void onError() {
        view.onError();
    }

    @Override
    public void onCheckUserResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both branches hide loading; only a false STATUS also shows the alert.
            if (jsonObject.getBoolean("STATUS")){
                view.hideLoading();
            }
            else{
                view.hideLoading();
                view.showUdinAlert();
            }

        } catch (JSONException e) {
            view.hideLoading();
            view.onError();
            e.printStackTrace();
        }
    }

    /**
     * Test hook for swapping in a PasscodeApi; VisibleForTesting with NONE marks it as not for use
     * outside tests.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setApi(PasscodeApi passcodeApi) {
        this.apiInterface = passcodeApi;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setHomeModel(HomeModel homeModel) {
        this.homeModel = homeModel;
    }
}
