/*
 * Request body with only setters and no getters: the caller fills the requesting userID, a
 * version, its own resource and the users to look up.
 */
package com.draritor.ownNgobrol2.model.api;

import java.util.List;

/**
 * Body asking the resource names of the listed users (phones).
 */
public class ResourceRequest {

    private String userID;
    private String version;
    private String resource;
    private List<String> users;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * This setter fills the field named version, so callers must use this name.
     */
    public void setVersions(String version) {
        this.version = version;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
