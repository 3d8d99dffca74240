/*
 * Callback pair for the CekStatusBayar call: success delivers a list of BayarStatusModel, failure
 * an error code and message.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarStatusModel;

import java.util.List;

public interface OnCallCekStatusBayarAPIListener {
    void onCallCekStatusBayarSuccess(List<BayarStatusModel> bayarStatusModelList);
    void onCallCekStatusBayarFailed(int errorCode, String message);
}
