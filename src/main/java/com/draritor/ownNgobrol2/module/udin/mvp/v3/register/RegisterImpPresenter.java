/*
 * Sits between the registration screen and the request class. It validates the form, compares the
 * two passcode entries, starts requests, and turns replies into view calls. The flow is:
 * validateInput leads to the PIN form, onHitRegisterWalletAPI to the confirmation dialog,
 * onConfirmRegister to the sign-up request, and onRegisterResult to success or an error message.
 * It is built without a view, so onAttach must run before onHitAPISignOn, onHitRegisterWalletAPI
 * or validateInput, which use the view unguarded. The reply callbacks return early once onDetach
 * has cleared the view.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

import android.support.annotation.VisibleForTesting;
import android.util.Patterns;

import com.draritor.ownNgobrol2.R;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterImpPresenter implements RegisterInterface.RegisterPresenter {
    private RegisterInterface.RegisterApi api;
    private RegisterInterface.RegisterView registerView;
    private String userId;

    public RegisterImpPresenter() {
        // The request object keeps this presenter as its callback target, so the two hold
        // references to each other.
        api = new RegisterHitAPI(this);
    }

    @Override
    public void onHitAPISignOn() {
        registerView.onShowDialog();
        api.onHitSignOn();
    }

    @Override
    public void onHitRegisterWalletAPI(String pin, String confirmPin) {
        // Both values must be non-null. The match is checked before emptiness: "1234" and "1243"
        // give error_passcode_notmatch, while "" and "" pass the match and give
        // error_passcode_character.
        if (pin.equals(confirmPin)) {
            if (pin.length() > 0) {
                registerView.showConfirmationRegistration();

            } else {
                registerView.onShowError(R.string.error_passcode_character);
            }
        } else {
            registerView.onShowError(R.string.error_passcode_notmatch);
        }

    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        // Guards against a reply that arrives after onDetach. The token and systrace are not kept
        // here; the only effect is hiding the progress dialog.
        if (registerView == null) return;
        registerView.onHideDialog();
    }

    @Override
    public void onError() {
        if (registerView == null) return;
        registerView.onShowError(R.string.wallet_connection_error_response);
    }

    @Override
    public void validateInput(String msisdn, String email, String nama,String typeId, String noId) {
        boolean isValidData=false;
        // The checks run in the order email, name, identity number, and the first failure picks
        // the message. For example, a valid email with name "  " and an empty number gives
        // error_nama_empty. msisdn and typeId are not checked.
        int errorMessage=R.string.error_invalid_email_format;
        if (ValidateEmail(email)) {
            if (nama.trim().length() > 0) {
                if (noId.trim().length() > 0) {
                    isValidData=true;
                }else{
                    isValidData=false;
                    errorMessage=R.string.error_no_id_empty;
                }
            }else{
                isValidData=false;
                errorMessage=R.string.error_nama_empty;
            }
        }else{
            isValidData=false;
            errorMessage=R.string.error_invalid_email_format;
        }
        if (!isValidData) {
            registerView.onShowError(errorMessage);
        } else {
            registerView.onShowPinForm();
        }

    }

    @Override
    public void onRegisterResult(String response) {
        if (registerView == null) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean statusreply = jsonObject.getBoolean("STATUS");
            // INFO is read before the branch, so a reply with STATUS true but no INFO key still
            // throws and shows the generic connection error.
            String inforeply = jsonObject.getString("INFO");
            if (statusreply) {
                registerView.onSuccessRegister();
            } else {
                registerView.onShowErrorString(inforeply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            registerView.onShowError(R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onAttach(RegisterInterface.RegisterView view, String userId) {
        this.registerView = view;
        this.userId = userId;
    }

    @Override
    public void onReferralResult(String s) {
        if (registerView == null) return;
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Each outcome here, including a parse failure, leads to onSuccessRegister.
            if (jsonObject.getString("refID").contains("null")) {
                registerView.onSuccessRegister();
            } else {
                registerView.onSuccessRegister();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            registerView.onSuccessRegister();
        }
    }

    @Override
    public void onConfirmRegister(String msisdn, String email, String nama, String pin, String confirmPin,String typeId,String noId) {
        // The confirmation entry is sent as the passcode; the pin argument is not forwarded.
        api.onHitSignUp(msisdn,email,nama,confirmPin,typeId,noId);
    }

    @Override
    public void onDetach() {
        // Clears the API, user id and view.
        api = null;
        // After this the reply callbacks return early, while methods that use api or the view
        // directly would throw.
        userId = null;
        registerView = null;
    }

    /**
     * An empty email counts as valid, so email is optional. A non-empty one must match
     * Patterns.EMAIL_ADDRESS in full, and a null email throws.
     */
    private boolean ValidateEmail(String email) {
        boolean match=true;
        if (email.length() > 0) {
            Pattern emailpattern = Patterns.EMAIL_ADDRESS;
            match= emailpattern.matcher(email).matches();
        }else{
            match=true;
        }
        return match;
    }
    /**
     * Lets a test swap in its own request object; the parameter type is the concrete
     * RegisterHitAPI class.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setApi(RegisterHitAPI api) {
        this.api = api;
    }
}
