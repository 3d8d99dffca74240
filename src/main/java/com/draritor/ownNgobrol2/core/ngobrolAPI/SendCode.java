package com.draritor.ownNgobrol2.core.ngobrolAPI;

import com.google.gson.annotations.Since;

/**
 * Body of the SMS code request (serialized by Gson with setVersion(1.0)).
 */
public class SendCode {

    @Since(1.0)
    public String userID;

    @Since(1.0)
    public String token;

    @Since(1.0)
    public String type;

    @Since(1.0)
    public String version;
}
