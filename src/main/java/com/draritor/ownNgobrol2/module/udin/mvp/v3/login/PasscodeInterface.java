/*
 * Defines the three contracts of the passcode login: the screen implements PasscodeView, the
 * network layer implements PasscodeHit, and the presenter implements PassPresenter, which calls
 * into both and receives their results.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeModel;

public interface PasscodeInterface {

    interface PasscodeView{
        void showLoading();
        void hideLoading();
        void onError();
        void onShowAlert(int message);
        void onShowErrorPasscodeLength();
        void onSuccess(HomeModel homeModel);
        void onShowPasscodeToast(int message);
        void showUdinAlert();
    }

    /**
     * Each method queues one request; its result comes back through a PassPresenter callback
     * rather than as a return value.
     */
    interface PasscodeHit{
        void onHitLogin(String userId, String passcode);
        void onHitCheckUser(String userId);
        void onHitInquiryUser(String userId);
        void onHitGetBalance(String userId);
        void onHitSignOn(String passcode, String userId);
        void onDetach();
    }

    interface PassPresenter{
        void onLogin(String passcode);
        void onCheckPasscode(String response, String passcode);
        void onGetUserInfo(String response);
        void onGetBalance(String response);
        void onCheckUserResponse(String response);
        /**
         * Starts the flow: stores the view and user id, then sends the user check.
         */
        void onAttach(PasscodeView view,String userId);
        void onDetach();
        void onError();
        void onGetSignOn(String accessToken, String systrace);
    }
}
