package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * Request values for the status-by-date call: the member's phone, the first and last day
 * (yyyy-MM-dd) and the API version.
 */
public class CheckStatusByDateModel {
    private String memberID;
    private String start;
    private String end;
    private String version;

    public CheckStatusByDateModel(String memberID, String start, String end, String version) {
        this.memberID = memberID;
        this.start = start;
        this.end = end;
        this.version = version;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getVersion() {
        return version;
    }
}
