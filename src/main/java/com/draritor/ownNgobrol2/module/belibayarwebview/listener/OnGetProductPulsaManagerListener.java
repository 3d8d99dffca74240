/*
 * Callback pair delivering one batch of IsiPulsaProduct items with a hasNext flag and a nextKey
 * string, or a message and status code on failure.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;

import java.util.List;

public interface OnGetProductPulsaManagerListener {
    void onGetProductPulsaManagerSuccess(List<IsiPulsaProduct> isiPulsaProductList, boolean hasNext,
                                         String nextKey);
    void onGetProductPulsaManagerFailed(String message, int statusCode);
}
