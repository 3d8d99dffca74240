/*
 * Holds the flow's state between the view and the api. It stores the OTP returned by the server,
 * checks the user's entry against it before sending the forgot request, and turns each JSON
 * response into a view call.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasscodePresenter implements ForgetPasscodeInterface.presenter {
    private String userId;
    /**
     * Last code received from the OTP request. It stays null until the first successful response,
     * so every entry is rejected as wrong until then.
     */
    private String otp;

    private ForgetPasscodeInterface.view view;
    private ForgetPasscodeInterface.api api;

    @Override
    public void onAttach(String userId, ForgetPasscodeInterface.view view){
        this.userId = userId;
        this.view = view;
        api = new ForgetPasscodeApi(this);
    }

    @Override
    public void hitButtonForgot(String id, String otp) {

        // Rejects empty input and any text containing the word null; the checks run in order (OTP
        // present, OTP matches, ID present), each with its own toast.
        if(otp.length()>0 && !otp.contains("null")){

            //cek otp

            if(otp.equals(this.otp)){
                if(id.length()>0 && !id.contains("null")){

                    view.showPDialog();
                    api.hitForgotApi(userId, id);

                }else {
                    view.showToastAlert(R.string.forget_noId_empty);
                }
            }else {
                view.showToastAlert(R.string.forget_wrong_otp);
            }
        }else {
            view.showToastAlert(R.string.forget_otp_empty);
        }

    }

    @Override
    public void onResponseForgot(String response) {
        view.hidePDialog();
        try {
            JSONObject object = new JSONObject(response);
            // The forgot response uses the upper-case keys STATUS, PASSCODE and INFO, while the
            // OTP response uses status and codeSMS.
            if(object.getBoolean("STATUS")){
                view.onSuccess(object.getString("PASSCODE"));
            }else {
                view.showDialogErrorString(object.getString("INFO"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError();
        }
    }

    @Override
    public void onResponseOtp(String response) {
        view.hidePDialog();
        try {
            JSONObject object = new JSONObject(response);
            if(object.getBoolean("status")){
                otp = object.getString("codeSMS");
            }else {
                onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError();
        }
    }

    @Override
    public void hitOtp() {
        view.showPDialog();
        api.hitOTPApi(userId);
        // Runs right after sending rather than on the response, so the resend control is locked
        // while the request is in flight.
        view.updateUIBeforeCountdown();
    }

    @Override
    public void onError() {
        view.showDialogError();
    }
    @Override
    public void onDetach() {
        api = null;
        userId = null;
    }
}
