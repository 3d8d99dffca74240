/*
 * Holds the state of one avatar in the floating widget: a phone string, a notification count, a
 * selection flag and an optional bitmap, each readable and replaceable through getters and
 * setters.
 */
package com.draritor.ownNgobrol2.floatingWidget;

import android.graphics.Bitmap;

public class FloatingAva {
    private String phone;
    private int countNotif;
    private boolean isSelected;
    private Bitmap ava;

    /**
     * New entries start unselected and with no bitmap, so the adapter shows the default profile
     * icon until setAva is called.
     */
    public FloatingAva(String phone, int countNotif) {
        this.phone = phone;
        this.countNotif = countNotif;
        this.isSelected = false;
        ava = null;
    }

    /**
     * Chains through the one-argument constructor, giving an empty phone and a count of 0.
     */
    public FloatingAva() {
        this("");
    }

    public FloatingAva(String phone) {
        this(phone, 0);
    }

    public String getPhone() {
        return phone;
    }

    public int getCountNotif() {
        return countNotif;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public Bitmap getAva () {
        return ava;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountNotif(int countNotif) {
        this.countNotif = countNotif;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setAva (Bitmap ava) {
        this.ava = ava;
    }
}
