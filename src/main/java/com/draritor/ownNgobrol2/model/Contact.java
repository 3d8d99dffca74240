/*
 * Serializable contact record holding either a decoded avatar bitmap or an avatar URI, plus name,
 * status, phone and resource strings, with a static check that flags a phone number as admin.
 */
package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

import com.draritor.ownNgobrol2.App;

import java.io.Serializable;

public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not set by the URI constructor, so getAvatar falls back to the default icon for contacts
     * built from a URI.
     */
    private Bitmap avatar;
    private String avatarUri;
    private String name;
    private String status;
    private String phone;
    /**
     * Neither constructor sets this, so it stays null until setResource is called.
     */
    private String resource;

    public Contact(Bitmap avatar, String name, String status, String phone){
        this.avatar = avatar;
        this.name   = name;
        this.status = status;
        this.phone  = phone;
    }

    /**
     * Stores only the URI; the bitmap field stays null until setAvatar is called.
     */
    public Contact(String avatarUri, String name, String status, String phone){
        this.avatarUri = avatarUri;
        this.name   = name;
        this.status = status;
        this.phone  = phone;
    }

    public Bitmap getAvatar(){
        // Never returns null as long as App.ICON_PROFILE is set, which lets callers draw the
        // result without a null check.
        return avatar == null ? App.ICON_PROFILE : avatar;
    }

    public String getName(){
        return name;
    }

    public String getStatus(){
        return status;
    }

    public String getPhone(){
        return phone;
    }

    public String getResource(){ return resource; }

    public void setAvatar(Bitmap avatar){
        this.avatar = avatar;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public void setPhone(String phone){ this.phone = phone; }

    public void setResource(String resource){ this.resource = resource; }

    /**
     * True for a null number or for an exact string match with one of three fixed numbers; a
     * number written with a plus sign, spaces or another prefix does not match.
     */
    public static boolean isAdmin(String number){
        if (number == null || number.equals("6281222222222") || number.equals("6281233333333") || number.equals("6281244444444")){
            return true;
        }else{
            return false;
        }
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }
}
