/*
 * Callback pair for the CekStatusPulsa call: success delivers IsiPulsaStatusModel results, failure
 * an error code and message.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaStatusModel;

import java.util.List;

public interface OnCallCekStatusPulsaAPIListener {
    void onCallCekStatusPulsaSuccess(List<IsiPulsaStatusModel> bayarStatusModelList);
    void onCallCekStatusPulsaFailed(int errorCode, String message);
}
