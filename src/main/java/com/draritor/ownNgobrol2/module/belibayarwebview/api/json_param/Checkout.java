/*
 * Holds the member, account, product subgroup, group, item type, period and d values for one
 * checkout as Gson fields.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

import com.google.gson.annotations.Since;

public class Checkout {
    @Since(1.0)
    public String memberID;
    @Since(1.0)
    public String accountnumber;
    @Since(1.0)
    public String productSubgroup;
    /**
     * A primitive int, so it is 0 when unset and never null.
     */
    @Since(1.0)
    public int productSubgroupID;
    @Since(1.0)
    public String groupID;
    @Since(1.0)
    public String itemtype;
    @Since(1.0)
    public String periode;
    @Since(1.0)
    public String d;
}
