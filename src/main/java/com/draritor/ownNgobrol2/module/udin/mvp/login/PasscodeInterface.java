/*
 * Defines the three roles of the passcode login screen. PasscodeView shows dialogs, toasts and
 * results; PassPresenter reacts to user input and server replies; PasscodeHit makes the network
 * calls. Control runs from the view's input to the presenter's on methods, out through a
 * PasscodeHit call, and back through the presenter callbacks named after each reply.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeModel;

public interface PasscodeInterface {
    interface PassPresenter {
        void onAttach(PasscodeView view, String phoneNumber);
        void onLogin(String pin);
        void onCheckPasscode(String response, String pin);
        void onCheckUserResponse(String response);
        void onGetUserInfo(String response);
        void onGetBalance(String response);
        void onError();
        void onGetSignOn(String accessToken, String systrace);
        void onForgot();
        void onResponseForgotApi(String response);
        void onDetach();
    }

    interface PasscodeView {
        void showLoading();
        void hideLoading();
        void onError();
        void onShowAlert(int message);
        void onShowErrorPasscodeLength();
        void onSuccess(HomeModel homeModel);
        void onShowPasscodeToast(int message);
        void showUdinAlert();
        void onShowForgotResult(String message);
    }

    interface PasscodeHit {
        void onHitLogin(String phoneNumber, String pin);
        void onHitCheckUser(String phoneNumber);
        void onHitInquiryUser(String phoneNumber);
        void onHitGetBalance(String phoneNumber);
        void onHitSignOn(String passcode, String phoneNumber);
        void onHitForgot(String phoneNumber);
        void onDetach();
    }
}
