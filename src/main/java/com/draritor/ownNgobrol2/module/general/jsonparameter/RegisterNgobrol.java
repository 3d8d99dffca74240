package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Transformation data model which will be sent to server (it will be serialized by GSON automatically)
 */

public class RegisterNgobrol {

    /**
     * Field names become JSON keys exactly as written. Renaming any field changes what the server
     * receives.
     */
    @Since(1.0)
    public String userID;

    @Since(1.0)
    public String groupID;

    @Since(1.0)
    public String deviceInfo;

    @Since(1.0)
    public String loginBy;

    @Since(1.0)
    public String operatingSystem;
}
