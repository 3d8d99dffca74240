/*
 * Declares the three contracts of the registration screen: the view the presenter drives, the
 * presenter that receives user actions and API results, and the API that issues network calls.
 * Control goes from view to presenter to API, and replies travel back the same way.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

public interface RegisterInterface {

    interface RegisterPresenter {
        void onHitAPISignOn();

        void onHitRegisterWalletAPI(String pin, String confirmPin);

        void validateInput(String msisdn, String email, String nama);

        void onGetSignOn(String accessToken, String systrace);

        void onRegisterResult(String response);

        void onReferralResult(String response);

        void onConfirmRegister(String msisdn, String email, String nama, String pin, String confirmPin);

        void onDetach();

        void onError();

        /**
         * The activity passes the stored phone number as userId.
         */
        void onAttach(RegisterView registerView, String userId);
    }

    interface RegisterView {
        void onShowDialog();

        void onHideDialog();

        void onShowPinForm();

        void onShowError(int error);

        void onShowErrorString(String error);

        void onSuccessRegister();

        void showConfirmationRegistration();
    }

    interface RegisterApi {
        void onHitSignOn();

        void onHitSignUp(String msisdn, String email, String nama, String pin);

        void onHitRefferal(String userId);
    }
}
