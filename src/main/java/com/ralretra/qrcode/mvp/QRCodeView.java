/*
 * View callbacks that each receive one parsed response: QR_Payment for a payment, QR_Transfer for
 * a transfer.
 */
package com.ralretra.qrcode.mvp;

import com.ralretra.qrcode.mvp.model.response.payment.QR_Payment;
import com.ralretra.qrcode.mvp.model.response.transfer.QR_Transfer;

public abstract class QRCodeView {

    public interface Payment {
        public void onResultPayment(QR_Payment response);
    }

    public interface Transfer {
        public void onResultTransfer(QR_Transfer response);
    }

}
