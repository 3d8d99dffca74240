/*
 * Callback pair for the RiwayatTransaksi call: success delivers InfoRiwayatTransaksiModel items,
 * failure a message then a status code.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.InfoRiwayatTransaksiModel;

import java.util.List;

public interface OnCallRiwayatTransaksiListener {
    void onCallRiwayatTransaksiListenerSuccess(List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModel);
    void onCallRiwayatTransaksiListenerFailed(String message, int statusCode);
}
