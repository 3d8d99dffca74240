/*
 * Declares the contracts of the home screen: the presenter takes view actions and raw API replies,
 * the API interface sends the network requests, and the view shows results. FragmentHomeInterface
 * is a separate callback that carries the session values together with a user id.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

public interface HomeInterface {
    interface HomePresenter {
        void onOpenUdin();

        void onCheckPasscodeLength(String input);

        void onCheckUser(String response);

        void onGetSignOn(String accessToken, String systrace);

        void onCheckPasscode(String response);

        /**
         * isError false means response is a reply body; true means it is error text.
         */
        void onGetBalance(String response, boolean isError);

        void onGetUserInfo(String response);

        void onHitForgot();

        void onHitBalance(boolean isRefresh);

        void onResponseForgotApi(String response);

        void onError();

        void onAttach(HomeView view, String userId);

        void onDetach();
    }

    interface APIInterface {
        void onHitCheckUser(String userId);

        void onHitSignOn(String passcode, String userId);

        void onHitCheckPasscode(String userId, String passcode);

        void onHitGetBalance(String userId);

        void onHitInquiryUser(String userId);

        void onHitForgotPin(String userId);

        void onDetach();
    }

    interface HomeView {
        void onShowPasscodeDialog();

        void onShowPasscodeToast(int stringId);

        void onLoadUserInfo(HomeModel model);

        void onErrorResponse(boolean isScannerEnabled, int errorStringId);

        void onShowLoading();

        void onHideLoading();

        void onSignOnExpired();

        void onShowForgotResult(String info);

        /**
         * The presenter always passes true as the first flag and uses the second flag to mark a
         * failed refresh.
         */
        void onRefreshResultUi(boolean isRefresh, boolean isError);

        void onRefreshResult(String balance);
    }

    interface FragmentHomeInterface {
        void onGetSignOn(String accessToken, String systrace, String userId);
    }

}
