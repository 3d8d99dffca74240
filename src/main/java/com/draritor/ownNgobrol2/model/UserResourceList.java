package com.draritor.ownNgobrol2.model;

/**
 * One resource (client) name of a contact and whether messages go to it.
 */
public class UserResourceList {

    private String resourceName;
    private boolean active;

    public UserResourceList(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
