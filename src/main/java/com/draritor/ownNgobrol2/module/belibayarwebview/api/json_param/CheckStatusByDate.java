/*
 * Holds a member ID, start and end strings, and a version string as Gson-versioned public fields.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

import com.google.gson.annotations.Since;

public class CheckStatusByDate {
    @Since(1.0)
    public String memberID;
    @Since(1.0)
    public String start;
    @Since(1.0)
    public String end;
    @Since(1.0)
    public String version;
}
