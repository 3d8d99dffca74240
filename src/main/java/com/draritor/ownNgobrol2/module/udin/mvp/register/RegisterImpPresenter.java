/*
 * Validates the registration form and PIN, forwards the confirmed details to an API object it
 * creates for itself, and turns each API reply into a call on the attached view. Most methods use
 * registerView directly, so onAttach must run first. The usual order is validateInput, then
 * onHitRegisterWalletAPI, then onConfirmRegister, with the reply returning through
 * onRegisterResult or onError.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

import android.support.annotation.VisibleForTesting;
import android.util.Patterns;

import com.draritor.ownNgobrol2.R;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterImpPresenter implements RegisterInterface.RegisterPresenter {

    private RegisterInterface.RegisterView registerView;
    private RegisterInterface.RegisterApi api;
    private String userId;

    public RegisterImpPresenter() {
        // Passing this lets RegisterHitAPI call the result methods below; setApi can replace it in
        // tests.
        this.api = new RegisterHitAPI(this);
    }

    @Override
    public void onHitAPISignOn() {
        // The progress dialog shown here is dismissed by onGetSignOn, or by the view's error
        // display when onError fires.
        registerView.onShowDialog();
        api.onHitSignOn();
    }

    @Override
    public void onHitRegisterWalletAPI(String pin, String confirmPin) {
        // Equality is checked before length, so "1234" against "1243" gives
        // error_passcode_notmatch, while two empty PINs give error_passcode_character. No request
        // is sent here.
        if (pin.equals(confirmPin)) {
            if (pin.length() > 0)
                registerView.showConfirmationRegistration();
            else
                registerView.onShowError(R.string.error_passcode_character);
        } else
            registerView.onShowError(R.string.error_passcode_notmatch);
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        registerView.onHideDialog();
    }

    @Override
    public void onError() {
        registerView.onShowError(R.string.wallet_connection_error_response);
    }

    @Override
    public void validateInput(String msisdn, String email, String nama) {
        int error = 0;
        boolean flag = false;
        if (ValidateEmail(email))
            if (nama.trim().length() > 0)
                flag = true;
            else
                error = R.string.error_nama_empty;
        else
            error = R.string.error_invalid_email_format;

        if (!flag)
            registerView.onShowError(error);
        else
            registerView.onShowPinForm();
    }

    @Override
    public void onRegisterResult(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // Both keys are read before branching, so a reply without INFO falls into the
            // connection error even when STATUS is true.
            boolean statusreply = jObj.getBoolean("STATUS");
            String inforeply = jObj.getString("INFO");
            if (statusreply) {
                registerView.onSuccessRegister();
            } else
                registerView.onShowErrorString(inforeply);
        } catch (JSONException e) {
            e.printStackTrace();
            registerView.onShowError(R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onAttach(RegisterInterface.RegisterView registerView, String userId) {
        this.registerView = registerView;
        this.userId = userId;
    }

    @Override
    public void onReferralResult(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            String refID = jObj.getString("refID");
            // Every branch, including a parse failure, ends in onSuccessRegister.
            if (!refID.contains("null"))
                registerView.onSuccessRegister();
            else
                registerView.onSuccessRegister();
        } catch (JSONException e) {
            e.printStackTrace();
            registerView.onSuccessRegister();
        }
    }

    @Override
    public void onConfirmRegister(String msisdn, String email, String nama, String pin, String confirmPin) {
        // confirmPin is sent as the passcode; onHitRegisterWalletAPI opened the confirmation only
        // after it equalled pin.
        api.onHitSignUp(msisdn, email, nama, confirmPin);
    }

    @Override
    public void onDetach() {
        registerView = null;
        userId = null;
    }

    private boolean ValidateEmail(String source) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // matches() must cover the whole string, so leading or trailing spaces make an address
        // fail.
        return pattern.matcher(source).matches();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setApi(RegisterHitAPI api) {
        this.api = api;
    }
}
