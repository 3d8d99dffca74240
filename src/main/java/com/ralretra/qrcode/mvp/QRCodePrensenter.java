/*
 * Presenter contracts for the two QR flows, payment and transfer. Each one has an init that takes
 * a Context and the matching QRCodeView callback, a fetch step that takes an id, a value and a
 * url, a handler for the parsed response, and a failure handler.
 */
package com.ralretra.qrcode.mvp;

import android.content.Context;

import com.ralretra.qrcode.mvp.model.response.payment.QR_Payment;
import com.ralretra.qrcode.mvp.model.response.transfer.QR_Transfer;

public abstract class QRCodePrensenter {

    public interface Payment {
        public void init(Context context, QRCodeView.Payment view);

        public void onFetchPayment(String id, String value, String url);

        public void onResultPayment(QR_Payment response);

        public void onFetchPaymentFailure();
    }

    public interface Transfer {
        public void init(Context context, QRCodeView.Transfer view);

        public void onFetchUser(String id, String value, String url);

        public void onResultUser(QR_Transfer response);

        public void onFetchUserFailure();
    }

}
