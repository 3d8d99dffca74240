/*
 * Declares the three roles of the forgot-passcode flow: api sends requests and reports to
 * presenter, presenter validates input and drives view, and view renders dialogs, toasts and the
 * resend state.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

public interface ForgetPasscodeInterface {
    interface api {
        void hitOTPApi(String userId);
        void hitForgotApi(String userId, String id);
    }

    interface presenter {
        /**
         * Must run before any other presenter call, since it creates the api and stores the view.
         */
        void onAttach(String userId, view view);
        void onResponseForgot(String response);
        void onResponseOtp(String response);
        void hitButtonForgot(String id, String otp);
        void hitOtp();
        void onError();
        void onDetach();
    }


    interface view {
        void showPDialog();
        void hidePDialog();
        void onShowAlert(int response);
        void onSuccess(String passcode);
        void showDialogError();
        void showDialogErrorString(String error);
        void showDialogErrorResource(int error);
        void showToastAlert(int message);
        void updateUIBeforeCountdown();
    }
}
