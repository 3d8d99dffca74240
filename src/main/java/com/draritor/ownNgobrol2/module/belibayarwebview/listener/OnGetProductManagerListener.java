/*
 * Callback pair delivering a ProductModel list on success, or a message then a status code on
 * failure.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;

import java.util.List;

public interface OnGetProductManagerListener {
    void onGetProductManagerSuccess(List<ProductModel> productModelList);
    void onGetProductManagerFailed(String message, int statusCode);
}
