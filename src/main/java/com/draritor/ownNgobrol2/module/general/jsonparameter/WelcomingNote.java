package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Transformation data model which will be sent to server (it will be serialized by GSON automatically)
 */

public class WelcomingNote {

    /**
     * Upper-case TO is the literal JSON key. Keep its case if the field is renamed.
     */
    @Since(1.0)
    public String TO;

    @Since(1.0)
    public String groupID;

    @Since(1.0)
    public String os;

    @Since(1.0)
    public String resources;
}
