/*
 * Holds a group ID, msisdn and d strings, and an int type, as Gson-versioned fields.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

import com.google.gson.annotations.Since;

public class GetProductPulsa {
    @Since(1.0)
    public String groupID;
    @Since(1.0)
    public String msisdn;
    @Since(1.0)
    public String d;
    @Since(1.0)
    public int type;
}
