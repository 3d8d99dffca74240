package com.draritor.ownNgobrol2.module.general.interfaces;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;

import java.util.List;

/**
 * Callback interface from server to UI activity
 */

public interface OnCallBannerManagerAPI {
    /**
     * Receives the parsed banners. The list is empty when the server sends no banner objects.
     */
    void onCallBannerManagerAPISuccess(List<BannerModel> data);
    /**
     * Receives either the network error text or the JSON parse message.
     */
    void onCallBannerManagerAPIFailed(String errMsgL);
}
