package com.draritor.ownNgobrol2.module.general.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Transformation data received from server to be something (Model class) which use by its class.
 * The roles are similar with giving information to counter that is forwarding your shipment
 */

public class ActiveCounterData {
    /**
     * Gson fills this from the "STATUS" key. It stays false when the reply has no such key.
     */
    @SerializedName("STATUS")
    private boolean isStatus;

    public boolean isStatus() {
        return isStatus;
    }

    public void setStatus(boolean status) {
        isStatus = status;
    }
}
