/*
 * Holds a header's name, an int image, and active and selected flags, with no JSON key names
 * given.
 */
package com.ralretra.shop.model;

import java.io.Serializable;

public class ShopHeader implements Serializable {

    public String name;
    public int image;
    public boolean isActive; // status
    public boolean isSelected;

}
