/*
 * Drives the transfer screen's logic between the activity and TransferHitAPI. The chain runs in
 * this order: validate input, look up the receiver's profile, let the view confirm, post the
 * transfer, and on a STATUS true reply post the confirmation with the returned tracking ID. The
 * upgrade path is a separate single request. Each reply is parsed as JSON with a boolean STATUS:
 * false shows the server's INFO text or a fixed error string, and a parse failure shows
 * connection_error. onAttach must run before any other method, because it sets the view, the
 * sender account and the API object.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

import android.util.Log;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferImpPresenter implements TransferInterface.TransferPresenter {

    private TransferInterface.TransferView view;
    private TransferInterface.TransferApi transferApi;
    /**
     * The logged-in user's phone from onAttach. It is the sender for validation, profile lookup,
     * transfer confirmation and the upgrade request.
     */
    private String senderAccount;

    /**
     * Log tag, equal to the class's simple name.
     */
    String TAG = getClass().getSimpleName();

    public TransferImpPresenter() {
    }

    @Override
    public void onAttach(TransferInterface.TransferView view, String userId, String accessToken, String systrace) {
        this.view = view;
        this.senderAccount = userId;
        // The API keeps this presenter for its callbacks. Each attach builds a new API bound to
        // the session values given here.
        transferApi = new TransferHitAPI(this, accessToken, systrace);
    }

    @Override
    public void onClickTransfer(String receiver, String ammount, String senderName) {
        // validateInput shows its own error dialog, so a false result needs no further handling
        // here.
        boolean validInput = validateInput(senderAccount, receiver, ammount);
        if (validInput) {
            transferApi.onHitGetProfileUdin(senderAccount, receiver, ammount, senderName);
        }
    }

    @Override
    public String change62ToZero(String msisdn) {
        // Example: " 6281234" becomes "081234". A number without the prefix is returned exactly as
        // given, untrimmed.
        if (msisdn.trim().startsWith("62")) {
            msisdn = "0" + msisdn.trim().substring(2);

        }
        return msisdn;
    }

    @Override
    public void onConfirmTransfer(String sender, String receiver, String receiverName, String ammount) {
        // The view calls this from the confirm dialog right after showing its loading dialog. That
        // dialog stays up until onResultTransferConfirm or onErrorResponse hides it.
        transferApi.onHitTransferApi(sender, receiver, receiverName, ammount);
    }

    @Override
    public void onResultTransfer(String s, String receiverName, String ammount) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean statusSuccess = jsonObject.getBoolean("STATUS");
            // On success the loading dialog is left open, because the confirmation request
            // follows. Only the failure and parse-error paths hide it here.
            if (statusSuccess) {
                String trackingId = jsonObject.getString("TRACKINGID");
                // From here on the receiver is the one the server echoes, not the text typed in
                // the field.
                String receiver = jsonObject.getString("RECEIVER");
                transferApi.onHitTransferConfirm(trackingId, receiver, receiverName, ammount, senderAccount);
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
    public void onResultTransferConfirm(String s, String receiver, String receiverName, String ammount) {
        // Hidden first, so every outcome below, including a parse failure, ends with the loading
        // dialog closed.
        view.onHideLoading();
        try {
            JSONObject response = new JSONObject(s);
            boolean status = response.getBoolean("STATUS");
            if (status) {
                // The timestamp is the device's current time, formatted with this pattern in the
                // default locale and time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");
                String currentDate = df.format(Calendar.getInstance().getTime());
                String message = "Transfer ke akun : \n" + receiver + "\n" + receiverName + "\nRp." + ammount + "\non " + currentDate + "\nBERHASIL.";
                // Passing false gives the information title. The inputs are cleared only after a
                // successful confirmation.
                view.onShowDialogTransferResult(false, message);
                view.clearAllText();

            } else {
                String inforeply = response.getString("INFO");
                view.onShowDialogString(inforeply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowDialog(true, R.string.connection_error);
        }
    }

    @Override
    public void onErrorResponse() {
        // All four requests share this error path. It closes any loading dialog before showing the
        // generic connection error.
        view.onHideLoading();
        view.onShowDialog(true, R.string.connection_error);
    }

    @Override
    public void onhitUpgrade() {
        // Uses the loading dialog variant that reuses an existing ProgressDialog. onUpgradeResult
        // or onErrorResponse hides it.
        view.onShowLoadingUpgrade();
        transferApi.onHitUpgradeApi(senderAccount);
    }

    @Override
    public void onUpgradeResult(String s) {
        view.onHideLoading();
        try {
            JSONObject response = new JSONObject(s);
            boolean status = response.getBoolean("STATUS");
            // A false STATUS gets the same connection_error dialog as a parse failure. A true
            // STATUS hands the URL to the view, which opens it and closes the screen.
            if (status) view.startUpgradeActivity(response.getString("URL"));
            else view.onShowDialog(true, R.string.connection_error);
        } catch (JSONException e) {
            view.onShowDialog(true, R.string.connection_error);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetProfileUdinResult(String s, String ammount, String senderName) {
        Log.i(TAG, "onGetProfileUdinResult: " + s);
        try {
            JSONObject response = new JSONObject(s);
            boolean status = response.getBoolean("STATUS");
            // STATUS false means the receiver has no account and shows error_no_udin_acc. A true
            // STATUS needs a profile object with NAME and PHONE, and a missing key ends in
            // connection_error.
            if (status) {
                JSONObject profile = response.getJSONObject("profile");
                String receiverName = profile.getString("NAME");
                String receiverId = profile.getString("PHONE");
                Log.i(TAG, "onGetProfileUdinResult: name :" + receiverName + " phone:" + receiverId);
                // receiverId is the PHONE from the server profile, not the typed text.
                // senderAccount is passed unconverted.
                view.showConfirmTransfer(senderAccount, senderName, receiverId, receiverName, ammount);
            } else
                view.onShowDialog(true, R.string.error_no_udin_acc);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onShowDialog(true, R.string.connection_error);
        }
    }

    /**
     * Checks sender, receiver and amount in that order and reports only the first failure. The
     * sender is only null-checked. Receiver and amount must be non-blank after trimming, and the
     * amount must parse as an int within the Config range.
     */
    private boolean validateInput(String senderaccount, String receiveraccount, String ammount) {
        int intAmmount;
        boolean isValid = false;
        if (senderaccount != null) {
            if (receiveraccount.trim().length() > 0) {
                if (ammount.trim().length() > 0) {
                    try {
                        // Parses the untrimmed text, so "abc", "10.000" or " 5000" fail. Any of
                        // these counts as 0 and then goes to the range check.
                        intAmmount = Integer.parseInt(ammount);
                    } catch (NumberFormatException e) {
                        intAmmount = 0;
                    }
                    // Both bounds are inclusive, so Config.MinTransferBalance and
                    // Config.MaxTransferBalance themselves are accepted.
                    if ((intAmmount >= Config.MinTransferBalance) && (intAmmount <= Config.MaxTransferBalance))
                        isValid = true;
                    else {
                        view.onShowDialog(true, R.string.error_invalid_ammount);
                    }
                } else
                    view.onShowDialog(true, R.string.error_empty_ammount);
            } else
                view.onShowDialog(true, R.string.error_empty_receiver_account);
        } else
            view.onShowDialog(true, R.string.error_unknown);

        return isValid;
    }

}
