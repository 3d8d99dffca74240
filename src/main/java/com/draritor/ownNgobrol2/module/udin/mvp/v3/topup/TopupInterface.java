/*
 * Declares the contracts for the top-up screen's three layers: the view that shows results, the
 * presenter between the view and the network, and the network calls the presenter drives. Requests
 * go from the view to the presenter's call* methods and on to the API's on* methods, while the
 * presenter's on*Success and on*Failed methods pass results to the view's view* methods.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.text.Spanned;
import android.util.DisplayMetrics;

import java.util.List;

public interface TopupInterface {

    interface ITopupView {
        void viewListBankSuccess(List<String> listBankID, List<String> listBankName, List<String> logoURL);

        void viewTopUpSuccess(ResponseDataTopUp responseDataTopUp);

        void setTextFromHtmlFormat(Spanned result, int viewID);

        void viewTopUpConfirmSuccess(String response);

        void setLayoutDialogSize(int parseWidth, int parseHeight);

        void setLayoutListBankDialogSize(int parseWidth, int parseHeight);

        void viewCallApiFailed(String response);

        void viewCurrencyFormat(String newString, int viewID);

        void viewResultTheLastThree(String newStringMin3Char, String uniqueCode);
    }

    interface ITopupPresenter {

        void onAttatch(ITopupView view);

        void onCallListBankAPISuccess(List<String> listBankID, List<String> listBankName, List<String> listLogoUrl);

        void onCallListBbankAPIFailed(String message);

        void onCallTopUpAPISuccess(ResponseDataTopUp responseDataTopUp);

        void onCallTopUpAPIFailed(String message);

        void onSetTextFromHtmlFormat(String htmlContent, int viewID);

        void setCurrencyFormat(String nominal, int viewID);

        void onCallTopUpConfirmSuccess(String response);

        void onCallTopUpConfirmFailed(String response);

        /**
         * Reports back through viewResultTheLastThree only when the text has at least three
         * characters.
         */
        void replaceTheLastThreeChar(String afterFormattedNominal, String uniqueCode);

        /**
         * dialogNo 1 sizes the bank list and 2 sizes the confirm dialog; p1 and p2 are the width
         * and height fractions of the display.
         */
        void onSetLayoutDialog(DisplayMetrics metrics, float p1, float p2, int dialogNo);

        void callTopUpConfirm(String confirmID);

        void callTopupAPI(ParamTopUpModel paramTopUpModel);

        void callListBankApi();
    }

    interface ITopupAPI {

        void onCallListBankAPI();

        void onCallTopUpApi(ParamTopUpModel paramTopUpModel);

        void onCallTopUpConfirm(String confirmID);
    }

}
