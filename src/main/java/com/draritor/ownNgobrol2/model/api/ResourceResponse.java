package com.draritor.ownNgobrol2.model.api;

import java.util.List;

/**
 * Reply of the resource lookup: one entry per requested user that has resources.
 */
public class ResourceResponse {

    private List<Contact> contacts;

    public List<Contact> getContacts() {
        return contacts;
    }
}
