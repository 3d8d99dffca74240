package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Transformation data model which will be sent to server (it will be serialized by GSON automatically)
 */

public class BannerV2 {

    /**
     * Group whose banners are requested. BannerManager passes NgobrolConstant.GROUP_ID to build
     * this.
     */
    @Since(1.0)
    public String groupID;
}
