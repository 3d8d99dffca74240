/*
 * Coordinates the referral screen. It asks the API for the user's referral details, checks an
 * entered upline code before sending it for validation, and turns each JSON reply into view calls.
 * onAttach must run before onHitReferral or onHitUplink so that view and userId are set. Every
 * reply and error handler returns early once onDetach has cleared the view, because requests can
 * finish after the screen is gone.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralImpPresenter implements ReferralInterface.ReferralPresenter{

    private ReferralInterface.ReferralAPI referralAPI;
    private ReferralInterface.ReferralView view;
    /**
     * Sent with both requests; set only by onAttach.
     */
    private String userId;

    public ReferralImpPresenter() {
        referralAPI = new ReferralHitAPI(this);
    }

    @Override
    public void onHitReferral() {

        referralAPI.onHitReferralAPI(userId);

    }

    @Override
    public void onHitUplink(String uplinkId, String referralCode) {
        view.onShowLoading();
        // Checks run in order. An empty code gets empty_referral. A code equal to the user's own
        // after uppercasing, for example "ab12" against own code "AB12", gets same_referral.
        // Anything else is sent to the server.
        if(uplinkId.length() == 0){
            view.onHideLoading();
            view.onShowAlert(R.string.empty_referral);
        }else if(uplinkId.toUpperCase().equals(referralCode)){
            view.onHideLoading();
            view.onShowAlert(R.string.same_referral);
        }else{
            referralAPI.onHitUplinkAPI(userId,referralCode,uplinkId);
        }

    }

    @Override
    public void onError(boolean isUplink) {
        if (view == null) return;
        // Uplink failures only show an alert and leave the form usable; referral-page failures
        // disable the form and show the toast because there is no data to display.
        if (isUplink){
            view.onShowAlert(R.string.wallet_connection_error_response);
        }else {
            view.onDisableButton();
            view.onShowToastError();
        }

    }

    @Override
    public void onAttach(ReferralInterface.ReferralView view, String userId) {
        this.view = view;
        this.userId = userId;
    }

    @Override
    public void onReferralResult(String s) {
        if (view == null) return;
        view.onHideLoading();
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Three independent flags: flagCode controls the own code, flag enables or disables
            // upline entry, and hasUpline with uplinkName shows the existing upline. For example,
            // flag false with hasUpline true disables entry and then shows the name.
            if(jsonObject.getBoolean("flagCode")){
                view.onShowReferral(jsonObject.getString("refID"));
            }else{
                view.onHideReferral();
            }

            if(!jsonObject.getBoolean("flag")){
                view.onDisableButton();
            }else{
                view.onEnableButton();
            }

            if(jsonObject.getBoolean("hasUpline")){
                if(jsonObject.has("uplinkName")){
                    view.onShowUplink(jsonObject.getString("uplinkName"));
                }
            }

        } catch (JSONException e) {
            // A missing key aborts partway, so view changes already made stay in place and the
            // form is then disabled.
            e.printStackTrace();
            view.onDisableButton();
            view.onShowToastError();
        }

    }

    @Override
    public void onValidateResult(String s) {
        if (view == null) return;
        view.onHideDialog();
        try {
            JSONObject jsonObject = new JSONObject(s);
            if(jsonObject.getBoolean("status")){
                JSONObject jsonInfo = jsonObject.getJSONObject("info");
                view.onShowUplinkSuccess(jsonInfo.getString("uplinkName"));
            }else{
                view.onShowAlert(R.string.error_validate_uplink);
            }
            // Reloads the referral details after either outcome so the screen reflects the
            // server's current upline state.
            onHitReferral();
        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowAlert(R.string.wallet_connection_error_response);
        }

    }

    @Override
    public void onDetach() {
        // After this, the early returns above drop any late replies.
        view = null;
        referralAPI = null;
    }
}
