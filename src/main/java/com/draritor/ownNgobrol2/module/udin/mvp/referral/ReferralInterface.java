/*
 * Declares the contract between the referral screen's three layers: the view exposes display
 * actions, the presenter takes user actions and API results, and the API sends requests and
 * reports back to the presenter.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

public interface ReferralInterface {

    interface ReferralView{
        void onShowLoading();
        void onShowDialog();
        void onHideDialog();
        void onHideLoading();
        void onShowReferral(String referralCode);
        void onDisableButton();
        void onEnableButton();
        void onHideReferral();
        void onShowUplink(String uplinkName);
        /**
         * Takes a string resource id, not text.
         */
        void onShowAlert(int message);
        void onShowToastError();
        void onShowUplinkSuccess(String name);
    }

    interface ReferralPresenter{
        void onHitReferral();
        void onHitUplink(String uplinkId, String referralCode);
        /**
         * true when the uplink validation request failed, false when loading the referral details
         * failed.
         */
        void onError(boolean isUplink);
        /**
         * Supplies the view and the user id sent with every request; it must be called before the
         * hit methods.
         */
        void onAttach(ReferralView view ,String userId);
        void onDetach();
        void onReferralResult(String s);
        void onValidateResult(String s);
    }

    interface ReferralAPI{
        void onHitReferralAPI(String userId);
        void onHitUplinkAPI(String userId,String referralCode,String uplinkId);
    }
}
