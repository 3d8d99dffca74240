/*
 * Hooks that start a QR payment or transfer request, each taking an id, a value and a URL.
 */
package com.ralretra.qrcode.mvp.api;

public abstract class ApiQRConnector {

    public interface Payment {
        public void onHitQRPayment(String id, String value, String url);
    }

    public interface Transfer {
        public void onHitQRTransfer(String id, String value, String url);
    }

}
