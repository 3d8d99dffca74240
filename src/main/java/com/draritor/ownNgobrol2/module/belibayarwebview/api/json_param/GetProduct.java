/*
 * Holds group, product subgroup, invoice and id values; its three int fields default to 0 when
 * unset and are never null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

import com.google.gson.annotations.Since;

public class GetProduct {

    @Since(1.0)
    public String groupID;
    @Since(1.0)
    public String productSubgroup;
    @Since(1.0)
    public int productSubgroupID;
    @Since(1.0)
    public String invoice;
    @Since(1.0)
    public int id;
    @Since(1.0)
    public int d;

}
