package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Transformation data model which will be sent to server (it will be serialized by GSON automatically)
 */

public class DownloadCounter {

    /**
     * Field names become the JSON keys, so the upper-case OS key must stay as it is.
     */
    @Since(1.0)
    public String OS;

    @Since(1.0)
    public String groupID;
}
