/*
 * Sits between TopupActivity and the network layer: call* methods forward requests to the TopUpAPI
 * created in onAttatch, and the on* callbacks pass results or failure messages to the view. It
 * also does the display work the view asks for (dialog sizes from screen metrics, dot-grouped
 * currency text, cutting the last three characters, and HTML parsing), answering each through a
 * view callback within the same call.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TopupPresenter implements TopupInterface.ITopupPresenter{
    private static final String TAG = "TOPUP";
    private TopupInterface.ITopupView view;
    private TopupInterface.ITopupAPI topUpAPI;

    /* ITopupPresenter */
    @Override
    public void onAttatch(TopupInterface.ITopupView view) {
        this.view = view;
        // The API object receives this presenter, so onAttatch must run before any call* method,
        // because those methods use topUpAPI.
        topUpAPI = new TopUpAPI(this);
    }

    @Override
    public void onSetLayoutDialog(DisplayMetrics metrics, float percentWidth, float percentHeight, int dialogNo) {
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The cast truncates: 1920 * 0.4 gives 768, while 1081 * 0.9 gives 972.9, which becomes
        // 972.
        int parseWidth = (int) (width * percentWidth);
        int parseHeight = (int) (height * percentHeight);

        // Any other dialog number is ignored.
        switch (dialogNo){
            case 1:
                view.setLayoutListBankDialogSize(parseWidth, parseHeight);
                break;
            case 2:
                view.setLayoutDialogSize(parseWidth, parseHeight);
                break;
        }
    }

    @Override
    public void onSetTextFromHtmlFormat(String htmlContent, int viewID) {
        Spanned result = null;
        // The overload that takes a flag exists from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(htmlContent);
        }
        view.setTextFromHtmlFormat(result, viewID);
    }

    @Override
    public void callListBankApi() {
        topUpAPI.onCallListBankAPI();
    }

    @Override
    public void onCallListBankAPISuccess(List<String> listBankID, List<String> listBankName, List<String> listLogoUrl) {
        for(int i = 0; i < listBankName.size(); i++){
            // Logs each bank name before the whole list goes to the view.
            Log.d(TAG, "onCallListBankAPISuccess : " + listBankName.get(i));
        }
        view.viewListBankSuccess(listBankID, listBankName, listLogoUrl);

    }

    @Override
    public void onCallListBbankAPIFailed(String message) {
        view.viewCallApiFailed(message);
        Log.d(TAG, "onCallListBbankAPIFailed : " + message);
    }

    @Override
    public void callTopupAPI(ParamTopUpModel paramTopUpModel) {
        topUpAPI.onCallTopUpApi(paramTopUpModel);
    }

    @Override
    public void onCallTopUpAPISuccess(ResponseDataTopUp responseDataTopUp) {
        view.viewTopUpSuccess(responseDataTopUp);
    }

    @Override
    public void onCallTopUpAPIFailed(String message) {
        view.viewCallApiFailed(message);
        Log.d(TAG, "onCallTopUpAPIFailed " + message);
    }

    @Override
    public void callTopUpConfirm(String confirmID) {
        topUpAPI.onCallTopUpConfirm(confirmID);
    }

    @Override
    public void onCallTopUpConfirmSuccess(String response) {
        view.viewTopUpConfirmSuccess(response);
    }

    @Override
    public void onCallTopUpConfirmFailed(String response) {
        Log.d(TAG, "onCallTopUpConfirmFailed " + response);
        view.viewCallApiFailed(response);
    }

    @Override
    public void setCurrencyFormat(String nominal, int viewID) {
        // nominal must be a plain decimal integer within int range; otherwise parseInt throws
        // NumberFormatException, which this method does not catch.
        int nominalIntFormat =  Integer.parseInt(nominal);
        // US grouping followed by a comma-to-dot swap: 1500000 gives 1,500,000 and then 1.500.000.
        String nominalFormattedDot =  NumberFormat.getNumberInstance(Locale.US).format(nominalIntFormat).replace(",", ".");
        view.viewCurrencyFormat(nominalFormattedDot, viewID);
    }

    @Override
    public void replaceTheLastThreeChar(String afterFormattedNominal, String uniqueCode) {
        int length = afterFormattedNominal.length();

        // For example, 100.123 (7 characters) keeps 100.; text shorter than three characters
        // triggers no callback, so the amount text stays unchanged.
        if(length >= 3) {
            String newStringMin3Char = afterFormattedNominal.substring(0, length - 3);
            view.viewResultTheLastThree(newStringMin3Char, uniqueCode);
        }
    }

}
