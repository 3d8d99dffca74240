/*
 * Declares the three roles of the home wallet screen and the calls between them: the view shows
 * state, the presenter takes user actions and API replies, and the API object sends requests and
 * answers through presenter callbacks.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

public interface HomeInterface {

    interface HomeView {
        void onShowLoading();
        void onHideLoading();
        /**
         * The presenter passes R.string resource ids as errorMessage.
         */
        void onErrorResponse(boolean isShowDialog, int errorMessage);
        void onLoadUserInfo(HomeModel homeModel);
        void onShowPasscodeDialog();
        void onShowPasscodeToast(int message);
        void onSignOnExpired();
        void onRefreshResultUi(boolean isSuccess, boolean isError);
        void onRefreshResult(String balance);
        void onShowForgotResult(String forgotMessage);
    }

    interface HomePresenter {
        /**
         * accessToken and systrace become the starting session values of the API object created
         * here.
         */
        void onAttach(HomeInterface.HomeView view, String userId, String accessToken, String systrace);
        void onDetach();
        void onOpenUdin();
        void onCheckUser(String responseJson);
        void onGetSignOn(String accessToken, String systrace);
        void onCheckPasscode(String responseJson);
        void onCheckPasscodeLength(String passcode);
        /**
         * When isError is true, responseJson holds error text rather than a reply body.
         */
        void onGetBalance(String responseJson, boolean isError);
        void onGetUserInfo(String responseJson);
        void onHitForgot();
        void onResponseForgotApi(String responseJson);
        void onError();
        void onHitBalance(boolean isRefresh);
    }

    interface APIInterface {
        void onDetach();
        void onHitCheckUser(String accountId);
        void onHitCheckPasscode(String accountId, String passCode);
        void onHitSignOn(String passcode, String accountId);
        void onHitInquiryUser(String accountId);
        /**
         * Its outcome comes back through onGetBalance with an error flag, not through onError.
         */
        void onHitGetBalance(String accountId);
        void onHitForgotPin(String accountId);
    }

    interface FragmentHomeInterface {
        void onGetSignOn(String accessToken, String systrace, String passcode);
    }

}
