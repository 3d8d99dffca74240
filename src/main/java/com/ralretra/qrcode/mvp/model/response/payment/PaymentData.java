package com.ralretra.qrcode.mvp.model.response.payment;

import java.io.Serializable;

/**
 * Payload of QR_Payment; no caller reads its fields yet.
 */
public class PaymentData implements Serializable {
}
