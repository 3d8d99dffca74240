/*
 * Holds a member ID and account number as Gson-versioned string fields.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

import com.google.gson.annotations.Since;

public class CheckStatus{
    @Since(1.0)
    public String memberID;
    @Since(1.0)
    public String accountNumber;

}
