/*
 * Holds a single account ID string as a Gson-versioned field.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

import com.google.gson.annotations.Since;

public class Doku {
    @Since(1.0)
    public String accountID;
}
