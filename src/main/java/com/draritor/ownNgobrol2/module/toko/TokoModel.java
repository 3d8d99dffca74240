package com.draritor.ownNgobrol2.module.toko;

/**
 * One official store of the shop tab: its promo image and the page it opens.
 */
public class TokoModel {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
