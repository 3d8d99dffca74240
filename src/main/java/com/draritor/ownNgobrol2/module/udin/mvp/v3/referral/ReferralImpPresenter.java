/*
 * Holds the referral screen's logic between the activity and ReferralHitAPI. onAttach must run
 * before either request, because it supplies the view and the userId that both requests send.
 * onHitUplink checks the typed code locally before calling the API. The two result methods parse
 * the server JSON and switch view state. After validation they call onHitReferral again, so the
 * page reloads from the server. onDetach clears the view, and every callback returns early once it
 * is null.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

import com.draritor.ownNgobrol2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralImpPresenter implements ReferralInterface.ReferralPresenter {

    private ReferralInterface.ReferralView view;
    private ReferralInterface.ReferralAPI referralAPI;
    private String userId;

    public ReferralImpPresenter() {
        this.referralAPI = new ReferralHitAPI(this);
    }

    @Override
    public void onHitReferral() {
        referralAPI.onHitReferralAPI(userId);
    }

    @Override
    public void onHitUplink(String uplink, String referral) {
        // Every early-return branch below hides the loading indicator again; the network branch
        // leaves it showing until a result arrives.
        view.onShowLoading();
        // Only a zero-length code is rejected here; a code of spaces is sent to the server.
        if (uplink.length() == 0) {
            view.onHideLoading();
            view.onShowAlert(R.string.empty_referral);
        } else if (uplink.toUpperCase().equals(referral)) {
            view.onHideLoading();
            view.onShowAlert(R.string.same_referral);
        } else {
            referralAPI.onHitUplinkAPI(userId, referral, uplink);
        }
    }

    @Override
    public void onError(boolean isAlert) {
        if (view == null) return;
        // true comes from the validation request and shows an alert. false comes from the page
        // load and disables the form with a toast.
        if (isAlert) {
            view.onShowAlert(R.string.wallet_connection_error_response);
        } else {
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
    public void onReferralResult(String response) {
        if (view == null) return;
        view.onHideLoading();
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws when a key is missing or not boolean, so any absent field sends
            // control to the catch block, which disables the form.
            if (object.getBoolean("flagCode")) {
                view.onShowReferral(object.getString("refID"));
            } else {
                view.onHideReferral();
            }
            if (!object.getBoolean("flag")) {
                view.onDisableButton();
            } else {
                view.onEnableButton();
            }

            // Checked after flag because onShowUplink hides the entry layout; it must run last to
            // override onEnableButton.
            if (object.getBoolean("hasUpline") && object.has("uplinkName")) {
                view.onShowUplink(object.getString("uplinkName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onDisableButton();
            view.onShowToastError();
        }
    }

    @Override
    public void onValidateResult(String response) {
        if (view == null) return;
        view.onHideDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("status")) {
                JSONObject info = jsonObject.getJSONObject("info");
                view.onShowUplinkSuccess(info.getString("uplinkName"));
            } else {
                view.onShowAlert(R.string.error_validate_uplink);
            }
            // Reloads the page state after both success and rejection, so the code, form and
            // upline display follow the server.
            onHitReferral();
        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowAlert(R.string.wallet_connection_error_response);
        }
    }

    @Override
    public void onDetach() {
        this.view = null;
        // The API still holds this presenter, so late responses arrive here and stop at the view
        // null checks. Calling onHitReferral or onHitUplink after this throws.
        this.referralAPI = null;
    }
}
