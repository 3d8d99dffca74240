/*
 * Declares the three roles of the referral screen. ReferralAPI issues network requests,
 * ReferralPresenter holds the logic and receives the API's results, and ReferralView renders
 * whatever the presenter decides.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

public interface ReferralInterface {

    interface ReferralAPI {
        void onHitReferralAPI(String userId);

        /**
         * refCode is the user's own referral code and uplink is the code the user typed, matching
         * the order the presenter uses.
         */
        void onHitUplinkAPI(String userId, String refCode, String uplink);
    }

    interface ReferralPresenter {
        void onHitReferral();

        void onHitUplink(String uplink, String refCode);

        /**
         * isAlert selects between an alert dialog (true) and disabling the form with a toast
         * (false).
         */
        void onError(boolean isAlert);

        void onReferralResult(String response);

        void onValidateResult(String response);

        void onAttach(ReferralView referralView, String userId);

        void onDetach();
    }

    interface ReferralView {
        void onShowLoading();

        void onHideLoading();

        void onShowReferral(String referralId);

        void onHideReferral();

        void onShowUplinkSuccess(String uplinkName);

        void onShowUplink(String uplink);

        void onDisableButton();

        void onEnableButton();

        /**
         * err is a string resource id, resolved with getString by the view.
         */
        void onShowAlert(int err);

        void onShowToastError();

        void onShowDialog();

        void onHideDialog();
    }
}
