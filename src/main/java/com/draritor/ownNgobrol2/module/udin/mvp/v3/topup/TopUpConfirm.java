/*
 * Holds a single confirmation ID as a Gson field marked @Since(1.0).
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import com.google.gson.annotations.Since;

public class TopUpConfirm {
    @Since(1.0)
    public String confirmID;

}
