package com.draritor.ownNgobrol2.module.general.interfaces;

/**
* Callback interface from server to UI activity
*/

public interface OnCallNgobrolAPI {
    /**
     * Gets the raw response body. Each implementer parses it in its own way.
     */
    void onCallNgobrolAPISuccess(String response);
    void onCallNgobrolAPIFailed(String errorMsg, int errorNo);
}
