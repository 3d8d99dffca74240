/*
 * Retrofit GET declarations for QR payment and transfer data. Each call takes its address through
 * @Url, which Retrofit resolves against the base URL when the call is made.
 */
package com.ralretra.qrcode.mvp.api;

import com.ralretra.qrcode.mvp.model.response.payment.QR_Payment;
import com.ralretra.qrcode.mvp.model.response.transfer.QR_Transfer;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiQREndPoint {

    @GET
    public Call<QR_Payment> getPaymentData(@Url String url);

    @GET
    public Call<QR_Transfer> getTransferData(@Url String url);

}
