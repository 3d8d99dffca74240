package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Transformation data model which will be sent to server (it will be serialized by GSON automatically)
 */

public class ActiveCounter {

    @Since(1.0)
    public String device;

    @Since(1.0)
    public String version;

    @Since(1.0)
    public String accountID;

    @Since(1.0)
    public String groupID;
}
