/*
 * Presenter between the transfer screen and TransferHitAPI: it validates the form, asks the view
 * to confirm, starts the request and turns the JSON replies into view dialogs. onAttach must run
 * first, because it sets the view, the sender account and the TransferHitAPI that every other
 * method uses. Each reply is read as JSON with a boolean STATUS. True leads to a success action,
 * false shows the server's INFO text, and an unparsable reply or a network error shows the
 * connection-error dialog.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferImpPresenter implements TransferInterface.TransferPresenter {

    private TransferInterface.TransferView view;
    private TransferInterface.TransferApi transferApi;
    /**
     * Set in onAttach. validateInput treats null as an unknown error, and this value is the sender
     * for confirm and upgrade requests.
     */
    private String senderAccount;

    @Override
    public void onAttach(TransferInterface.TransferView view, String accountId, String accessToken, String systrace) {
        this.view = view;
        this.senderAccount = accountId;
        transferApi = new TransferHitAPI(this, accessToken, systrace);
    }

    /**
     * Shows the confirm dialog only when validation passes; on failure validateInput has already
     * shown the matching error dialog.
     */
    @Override
    public void onClickTransfer(String receiver, String ammount) {

        boolean is_good = validateInput(senderAccount, receiver, ammount);
        if(is_good)
            view.showConfirmTransfer(senderAccount, receiver, ammount);

    }

    /**
     * Rewrites a leading 62 to a leading 0, e.g. " 6281234 " becomes "081234". Any other number is
     * returned unchanged and untrimmed.
     */
    @Override
    public String change62ToZero(String msisdn) {
        if(msisdn.trim().startsWith("62"))
        {
            msisdn = "0" + msisdn.trim().substring(2);
        }

        return msisdn;
    }

    @Override
    public void onConfirmTransfer(String sender, String receive, String ammount) {
        transferApi.onHitTransferApi(sender, receive, ammount);
    }

    /**
     * On success, takes TRACKINGID and RECEIVER and sends the confirm request. The loading dialog
     * stays up in that case, to be closed by the confirm reply's handler. A missing key lands in
     * the catch and shows the connection error.
     */
    @Override
    public void onResultTransfer(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            boolean status_success = jsonObject.getBoolean("STATUS");

            if (status_success) {

                String trackingid = jsonObject.getString("TRACKINGID");
                String receive = jsonObject.getString("RECEIVER");
                transferApi.onHitTransferConfirm(trackingid, receive, senderAccount);

            } else {
                String inforeply = jsonObject.getString("INFO");
                view.onHideLoading();
                view.onShowDialogString(inforeply);
            }

        } catch (JSONException e) {
            view.onHideLoading();
            view.onShowDialog(true, R.string.connection_error);
        }

    }

    @Override
    public void onResultTransferConfirm(String response) {
        // Hidden before parsing, so the loading dialog closes whatever the outcome.
        view.onHideLoading();

        try {
            JSONObject jobjectresponse = new JSONObject(response);

            boolean status_transaction = jobjectresponse.getBoolean("STATUS");

            if (status_transaction) {
                view.onShowDialog(false, R.string.alert_message_transferred_successfully);
                // Cleared after the dialog call, because onShowDialog reads the receiver field to
                // fill the [receiver] placeholder.
                view.clearAllText();
            } else {
                String info_string = jobjectresponse.getString("INFO");
                view.onShowDialogString(info_string);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowDialog(true, R.string.connection_error);
        }
    }

    @Override
    public void onErrorResponse() {
        view.onHideLoading();
        view.onShowDialog(true, R.string.connection_error);
    }

    @Override
    public void onhitUpgrade() {
        view.onShowLoadingUpgrade();
        transferApi.onHitUpgradeApi(senderAccount);
    }

    @Override
    public void onUpgradeResult(String response) {
        view.onHideLoading();

        try {
            JSONObject jobjectresponse = new JSONObject(response);

            boolean status = jobjectresponse.getBoolean("STATUS");
            if (status) {

                String URL = jobjectresponse.getString("URL");

                view.startUpgradeActivity(URL);

            } else {
                // A false STATUS shows the generic connection error, not an INFO text.
                view.onShowDialog(true, R.string.connection_error);
            }

        } catch (JSONException e) {
            view.onShowDialog(true, R.string.connection_error);
            e.printStackTrace();

        }
    }

    /**
     * Checks sender, then receiver, then amount. The first rule that fails shows its dialog, and
     * the method returns true only when all three pass.
     */
    private boolean validateInput(String senderaccount, String receiveraccount, String ammount) {
        boolean is_goodsign = false;
        if (senderaccount != null) {
            if (receiveraccount.trim().length() > 0) {
                if (ammount.trim().length() > 0) {

                    int int_ammount;
                    try {
                        // Parsed untrimmed, so "abc", " 100" or a value beyond int range becomes 0
                        // and is then judged by the bounds below.
                        int_ammount = Integer.parseInt(ammount);
                    } catch (NumberFormatException e) {
                        int_ammount = 0;
                    }
                    // Both bounds are inclusive.
                    if (int_ammount >= Config.MinTransferBalance && int_ammount <= Config.MaxTransferBalance) {
                        is_goodsign = true;
                    } else {
                        view.onShowDialog(true, R.string.error_invalid_ammount);
                    }

                } else {
                    view.onShowDialog(true, R.string.error_empty_ammount);
                }
            } else {
                view.onShowDialog(true, R.string.error_empty_receiver_account);
            }
        } else {
            view.onShowDialog(true, R.string.error_unknown);
        }

        return is_goodsign;
    }
}
