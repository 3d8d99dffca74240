package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * EventBus event carrying a phone number picked from the contact list back to the form that
 * asked for it.
 */
public class PostItem {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
