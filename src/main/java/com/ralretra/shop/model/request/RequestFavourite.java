/*
 * Carries the JSON body for a favourite: transaction_favourite_id, subscriber id and name, product
 * id and period.
 */
package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestFavourite implements Serializable {

    /**
     * This is a primitive int, so if it is never set Gson still sends it, as 0, rather than
     * leaving it out.
     */
    @SerializedName("transaction_favourite_id")
    public int favId;

    @SerializedName("subscriber_id")
    public String subscriberId;

    @SerializedName("subscriber_name")
    public String subscriberName;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("period")
    public int period;

}
