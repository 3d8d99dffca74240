/*
 * Callback pair for the CekStatusBeli call: success also delivers BayarStatusModel results,
 * failure an error code and message.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarStatusModel;

import java.util.List;

public interface OnCallCekStatusBeliAPIListener {
    void onCallCekStatusBeliSuccess(List<BayarStatusModel> bayarStatusModelList);
    void onCallCekStatusBeliFailed(int errorCode, String message);
}
