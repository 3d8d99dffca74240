package com.draritor.ownNgobrol2.model.api;

import java.util.List;

/**
 * One user of a ResourceResponse and the resource names it is logged in with.
 */
public class Contact {

    private String userID;
    private List<String> resource;

    public String getUserID() {
        return userID;
    }

    public List<String> getResource() {
        return resource;
    }
}
