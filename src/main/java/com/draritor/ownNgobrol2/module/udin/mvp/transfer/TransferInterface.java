/*
 * Declares the three roles of the transfer screen's wiring: the view that shows dialogs and
 * fields, the presenter that holds the logic, and the API that issues requests. Calls flow from
 * view to presenter to API, and results return from API to presenter to view.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

public interface TransferInterface {

    /**
     * The activity implements this. Each method shows something or navigates and returns nothing.
     */
    interface TransferView{
        void onShowDialogTransferResult(boolean isError, String message);
        void onShowDialog(boolean isError, int message);
        void onShowLoading();
        void onShowLoadingUpgrade();
        void onHideLoading();
        void showConfirmTransfer(String senderAccount, String senderName, String receiverId, String receiverName, String ammount);
        void onShowDialogString(String info);
        void clearAllText();
        void startUpgradeActivity(String url);
    }

    /**
     * The onResult, onGetProfileUdinResult, onUpgradeResult and onErrorResponse methods are API
     * callbacks. The view calls the others.
     */
    interface TransferPresenter{
        void onAttach(TransferView view, String userId, String accessToken, String systrace);
        void onClickTransfer(String receiver, String ammount, String senderName);
        String change62ToZero(String msisdn);
        void onConfirmTransfer(String sender, String receiver, String receiverName, String ammount);
        void onResultTransfer(String s, String receiverName, String ammount);
        void onResultTransferConfirm(String s, String receiver, String receiverName, String ammount);
        void onErrorResponse();
        void onhitUpgrade();
        void onUpgradeResult(String s);
        void onGetProfileUdinResult(String s, String ammount, String senderName);
    }

    /**
     * Each method posts one request and returns at once. Results arrive later on the presenter.
     */
    interface TransferApi{
        void onHitTransferApi(String sender, String receiver, String receiverName, String ammount);
        void onHitTransferConfirm(String trackingId, String receiver, String receiverName, String ammount, String sender);
        void onHitUpgradeApi(String userId);
        void onHitGetProfileUdin(String accountId, String receiver, String ammount, String senderName);
    }
}
