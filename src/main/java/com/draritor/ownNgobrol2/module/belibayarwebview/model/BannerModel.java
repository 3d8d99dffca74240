/*
 * Plain data holder for a banner entry: its name, image URL, detail URL, a type string and a URI,
 * all stored exactly as passed in and read back through getters and setters with no checks.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class BannerModel {

    private String namaBanner;
    private String urlBanner;
    private String urlDetailBanner;
    private String type;
    private String uri;


    /**
     * Leaves every field null, so a caller building a banner this way must fill it through the
     * setters.
     */
    public BannerModel(){}

    /**
     * Sets four of the five fields. namaBanner stays null until setNamaBanner is called, so
     * getNamaBanner on a banner built here returns null.
     */
    public BannerModel(String urlBanner, String urlDetailBanner, String type, String uri){
        this.urlBanner = urlBanner;
        this.urlDetailBanner = urlDetailBanner;
        this.type = type;
        this.uri = uri;
    }


    public String getNamaBanner() {
        return namaBanner;
    }

    public void setNamaBanner(String namaBanner) {
        this.namaBanner = namaBanner;
    }

    public String getUrlBanner() {
        return urlBanner;
    }

    public void setUrlBanner(String urlBanner) {
        this.urlBanner = urlBanner;
    }

    public String getUrlDetailBanner() {
        return urlDetailBanner;
    }

    public void setUrlDetailBanner(String urlDetailBanner) {
        this.urlDetailBanner = urlDetailBanner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
