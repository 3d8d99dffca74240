/*
 * Plain data holder for a top-up's account, amount and bank, each a Gson field marked @Since(1.0).
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import com.google.gson.annotations.Since;

public class TopUp {
    @Since(1.0)
    public String accountID;
    @Since(1.0)
    public String amount;
    @Since(1.0)
    public String bankID;

}
