package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Transformation data model which will be sent to server (it will be serialized by GSON automatically)
 */

public class InstallCounter {

    /**
     * InstallCounterManager passes the phone number first, then the group ID, device model and OS.
     */
    @Since(1.0)
    public String userID;

    @Since(1.0)
    public String groupID;

    @Since(1.0)
    public String device;

    @Since(1.0)
    public String operatingSystem;
}
