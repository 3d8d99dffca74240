/*
 * Base address of the QR service plus the payment and transfer path segments.
 */
package com.ralretra.qrcode.mvp.api;

public class ApiQRConfig {
    public static final String URL_QR_BASE = "http://qrcode-mock.example";
    public static final String URL_QR_PAYMENT = "/payment/";
    public static final String URL_QR_TRANSFER = "/transfer/";

}
