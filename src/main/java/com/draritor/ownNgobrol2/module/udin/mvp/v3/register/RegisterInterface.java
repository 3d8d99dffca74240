/*
 * Declares the three contracts of the registration screen. The view is driven only by the
 * presenter. The presenter calls the API interface. The API reports back through the presenter's
 * onGetSignOn, onRegisterResult, onReferralResult and onError.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

public interface RegisterInterface {

    interface RegisterPresenter {
        void onHitAPISignOn();

        void onHitRegisterWalletAPI(String pin, String confirmPin);


        void onGetSignOn(String accessToken, String systrace);

        void onError();

        void validateInput(String msisdn, String email, String nama,String typeId,String noId);

        void onRegisterResult(String response);

        void onAttach(RegisterView view, String userId);

        void onReferralResult(String s);

        void onConfirmRegister(String msisdn, String email, String nama, String pin, String confirmPin,String typeId, String noId);

        void onDetach();
    }

    interface RegisterView {
        void onShowDialog();

        void onHideDialog();

        /**
         * Takes a string resource id, while onShowErrorString takes text received from the server.
         */
        void onShowError(int string);

        void onShowErrorString(String inforeply);

        void onShowPinForm();

        void onSuccessRegister();
        void showConfirmationRegistration();

    }

    interface RegisterApi {
        void onHitSignOn();

        void onHitSignUp (final String msisdn, String email, String nama, String pin,String typeId, String noId);

        void onHitRefferal(String userId);
    }
}
