/*
 * Callback pair for the by-date status check: success delivers CheckStatusResponseModel items,
 * failure only a message.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusResponseModel;

import java.util.List;

public interface OnCallCheckStatusByDateListener {
    void onCallCheckStatusByDateSuccess(List<CheckStatusResponseModel> transaksiList);
    void onCallCheckStatusByDateFailed(String message);
}
