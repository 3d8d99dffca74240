package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Transformation data model which will be sent to server (it will be serialized by GSON automatically)
 */

public class GetLatestApi {

    /**
     * This is the only field sent when asking the server for the latest version code.
     */
    @Since(1.0)
    public String groupID;
}
