package com.draritor.ownNgobrol2.module.general.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Transformation data received from server to be something (Model class) which use by its class.
 * The roles are similar with giving information to counter that is forwarding your shipment
 */
@SuppressWarnings("serial")
public class AdsItemData {
    /**
     * Gson reads the "image" array into this list. When the key is absent, the empty list from the
     * initializer is kept.
     */
    @SerializedName("image")
    private ArrayList<ImageItemData> image = new ArrayList<>();

    public ArrayList<ImageItemData> getImage() {
        return image;
    }

    public void setImage(ArrayList<ImageItemData> image) {
        this.image = image;
    }
}
