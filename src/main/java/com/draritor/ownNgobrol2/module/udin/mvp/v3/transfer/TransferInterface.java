/*
 * Contract for the transfer screen's three layers. The view shows dialogs and loading, the
 * presenter handles input and replies, and the api sends requests whose replies come back through
 * presenter methods rather than return values.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

public interface TransferInterface {

    interface TransferView {

        void onShowDialog(boolean iserror, int message_content);

        void onShowDialogString(String info);

        void onShowLoading();

        void onShowLoadingUpgrade();

        void onHideLoading();

        void showConfirmTransfer(String userID, String receiver, String ammount);

        void clearAllText();

        void startUpgradeActivity(String URL);



    }

    interface TransferPresenter {

        /**
         * In TransferImpPresenter this must be called before any other method; it stores the view
         * and builds the api with the token and systrace.
         */
        void onAttach(TransferView view, String senderAccount, String accessToken, String systrace);

        void onClickTransfer(String receiverAccount, String ammount);

        String change62ToZero(String msisdn);

        void onConfirmTransfer(String sender, String reveiver, String ammount);

        void onResultTransfer(String response);

        void onResultTransferConfirm(String response);

        void onErrorResponse();

        void onhitUpgrade();

        void onUpgradeResult(String response);


    }

    /**
     * TransferHitAPI reports every reply or failure asynchronously through TransferPresenter
     * methods.
     */
    interface TransferApi {

        void onHitTransferApi(String sender, String receiver, String ammount);

        void onHitTransferConfirm(String trackingId, String reiceiver, String sender);

        void onHitUpgradeApi(String userid);

    }

}
