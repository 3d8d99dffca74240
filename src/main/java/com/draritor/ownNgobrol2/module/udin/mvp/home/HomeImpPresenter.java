/*
 * Drives the home wallet screen as a chain of requests, each started from the previous reply's
 * callback: opening checks the user, a four-character passcode is verified, and then sign-on,
 * customer inquiry and balance follow. Each raw JSON reply from HomeHitAPI is checked for a true
 * STATUS, and the result either advances the chain or hides loading and shows an error on the
 * view. homeModel collects the session values, customer fields and formatted balance across these
 * callbacks. isRefresh decides whether a balance reply updates the refresh UI or finishes the
 * first load. onAttach must run before any other call, because it creates the API object and sets
 * the view.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

import com.draritor.ownNgobrol2.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeImpPresenter implements HomeInterface.HomePresenter {

    private HomeInterface.HomeView homeView;
    private HomeInterface.APIInterface apiInterface;
    /**
     * Created on sign-on. onGetBalance creates an empty one if a balance arrives first, while
     * onGetUserInfo requires it to exist already.
     */
    private HomeModel homeModel;
    private NumberFormat numberFormatter;
    /**
     * Built together with numberFormatter on the first successful balance, so a non-null locale
     * also means the formatter is ready.
     */
    private Locale locale;
    private String userId;
    /**
     * Kept from the last four-character entry so that onCheckPasscode can pass it to sign-on once
     * the server accepts it.
     */
    private String passcode;
    /**
     * Set by onHitBalance. It is cleared by onGetUserInfo and after a successful refresh; after a
     * failed refresh it stays set.
     */
    private boolean isRefresh = false;
    private static final String ACTIVITY_NAME = "homeactivity";
    String accessToken;
    String systrace;

    @Override
    public void onOpenUdin() {
        homeView.onShowLoading();
        apiInterface.onHitCheckUser(userId);
    }

    @Override
    public void onCheckPasscodeLength(String passcode) {
        // Only the length is checked. For example, "123" re-opens the dialog without sending
        // anything.
        if (passcode.length()==4) {
            apiInterface.onHitCheckPasscode(userId, passcode);
            this.passcode = passcode;
        } else {
            homeView.onShowPasscodeDialog();
        }
    }

    /**
     * On success, loading stays visible and the passcode dialog opens. On failure, isShowDialog is
     * true, the only error in this class passed that way.
     */
    @Override
    public void onCheckUser(String responseJson) {
        try {
            JSONObject responseObject = new JSONObject(responseJson);
            boolean isSuccess = responseObject.getBoolean("STATUS");

            if (isSuccess) {
                homeView.onShowPasscodeDialog();
            } else {
                homeView.onHideLoading();
                homeView.onErrorResponse(true, R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSignOn(String accessToken, String systrace) {
        // A fresh model per sign-on discards customer fields and balance left over from any
        // earlier session.
        homeModel = new HomeModel();
        homeModel.setAccessToken(accessToken);
        homeModel.setSystrace(systrace);
        apiInterface.onHitInquiryUser(userId);
    }

    @Override
    public void onCheckPasscode(String responseJson) {
        try {
            JSONObject responseObject = new JSONObject(responseJson);
            boolean isSuccess = responseObject.getBoolean("STATUS");

            if (isSuccess) {
                apiInterface.onHitSignOn(passcode, userId);
            } else {
                homeView.onHideLoading();
                // A rejected passcode re-opens the dialog with a toast instead of an error, so the
                // user can retry.
                homeView.onShowPasscodeDialog();
                homeView.onShowPasscodeToast(R.string.wallet_wrong_accesscode);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetBalance(String responseJson, boolean isError) {
        if (!isError) {
            try {
                JSONObject responseObject = new JSONObject(responseJson);
                boolean isSuccess = responseObject.getBoolean("STATUS");

                if (isSuccess) {
                    // Worked example with id-ID grouping and two fixed decimals: 1234567.5 is
                    // formatted as "1.234.567,50".
                    if (locale == null) {
                        locale = new Locale("id", "ID");
                        numberFormatter = NumberFormat.getNumberInstance(locale);
                        numberFormatter.setMinimumFractionDigits(2);
                        numberFormatter.setMaximumFractionDigits(2);
                    }

                    double responseBalance = responseObject.getDouble("BALANCE");
                    String formattedBalance = numberFormatter.format(responseBalance);

                    // Covers a balance reply that arrives before any sign-on has created the
                    // model.
                    if (homeModel==null) {
                        homeModel = new HomeModel();
                    }
                    homeModel.setBalance(formattedBalance);

                    // A refresh reply updates only the balance. A first-load reply passes the
                    // whole model, including the customer fields from onGetUserInfo.
                    if (isRefresh) {
                        homeView.onRefreshResultUi(true, false);
                        homeView.onRefreshResult(homeModel.getBalance());
                        isRefresh = false;
                    } else {
                        homeView.onLoadUserInfo(homeModel);
                    }
                }  else {
                    // Every failure in refresh mode, whether this one, a parse error or a network
                    // error, is reported as onRefreshResultUi(true, true) with no error message.
                    if (isRefresh) {
                        homeView.onRefreshResultUi(true, true);
                    } else {
                        homeView.onHideLoading();
                        homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                    }
                }
            } catch (JSONException e) {
                if (isRefresh) {
                    homeView.onRefreshResultUi(true, true);
                } else {
                    homeView.onHideLoading();
                    homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
                }
                e.printStackTrace();
            }
        } else {
            if (isRefresh) {
                homeView.onRefreshResultUi(true, true);
            } else {
                homeView.onHideLoading();
                homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            }
        }
    }

    @Override
    public void onGetUserInfo(String responseJson) {
        try {
            JSONObject responseObject = new JSONObject(responseJson);
            boolean isSuccess = responseObject.getBoolean("STATUS");

            if (isSuccess) {
                // Relies on the homeModel created in onGetSignOn. The customer fields are read
                // from the nested object under the key "COSTUMER", exactly as written.
                homeModel.setDokuId(responseObject.getString("dokuID"));
                JSONObject customerObject = responseObject.getJSONObject("COSTUMER");
                homeModel.setEmail(customerObject.getString("email"));
                homeModel.setName(customerObject.getString("name"));
                homeModel.setType(customerObject.getString("type"));
                // Reset so that the balance reply that follows completes the first load through
                // onLoadUserInfo.
                isRefresh = false;
                apiInterface.onHitGetBalance(userId);
            } else {
                homeView.onHideLoading();
                homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            }
        } catch (JSONException e) {
            homeView.onHideLoading();
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }
    }

    @Override
    public void onHitForgot() {
        apiInterface.onHitForgotPin(userId);
    }

    @Override
    public void onHitBalance(boolean isRefresh) {
        this.isRefresh = isRefresh;
        apiInterface.onHitGetBalance(userId);
    }

    @Override
    public void onResponseForgotApi(String responseJson) {
        // Loading is hidden before parsing, so it is hidden on both outcomes.
        homeView.onHideLoading();

        try {
            JSONObject responseObject = new JSONObject(responseJson);
            // Throws when the "status" field is missing, treating the response as malformed
            responseObject.getBoolean("status");
            // The info text is shown whatever the status value is. The keys are lower case here,
            // unlike STATUS elsewhere.
            String message = responseObject.getString("info");

            homeView.onShowForgotResult(message);
        } catch (JSONException e) {
            homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
            e.printStackTrace();
        }

    }

    @Override
    public void onError() {
        homeView.onErrorResponse(false, R.string.wallet_connection_error_response);
    }

    @Override
    public void onAttach(HomeInterface.HomeView view, String userId, String accessToken, String systrace) {
        // Each attach creates a new API object bound to this presenter, holding the sign-on the
        // view was opened with.
        apiInterface = new HomeHitAPI(this, accessToken, systrace);
        homeView = view;
        this.userId = userId;
    }

    /**
     * Must follow onAttach, because apiInterface is set only there. Detaching the API makes its
     * pending replies return early.
     */
    @Override
    public void onDetach() {
        homeView = null;
        userId = null;
        apiInterface.onDetach();
    }
}
