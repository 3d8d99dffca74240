/*
 * Builds a query IQ in the ConfigCore global namespace that reads or updates user profile data.
 * Callers choose get or set through the constructor, then fill fields with the setters and grab,
 * and Smack calls getIQChildElementBuilder to turn those fields into child elements. A get request
 * can look up a user, fetch another user's avatar, small avatar, avatar hash or nickname,
 * register, or ask for a status; a set request sends the avatar and nickname. clear resets the
 * request fields between reuses but keeps otheruser and IQtype.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import android.util.Log;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class NgobrolID extends IQ {

    private static String namespace = ConfigCore.NGOBROLID_NAMESPACE_GLOBAL;

    private String avatar = null;
    private String nickname = null;
    private String otheruser = null;

    private String IQtype = "get";
    private boolean isGetAvatar = false,
            isGetAvaSmall = false,
            isGetAvaHash = false,
            isGetNickname = false,
            isGetOtherUser = false;

    private String userSearch = null;
    private String phone = null;
    private String statusFrom = null;

    private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

    /** type = get or set; any other type only logs the element
     * **/
    public NgobrolID() {
        super("query", namespace);
    }

    public NgobrolID(String type) {
        super("query", namespace);
        this.IQtype = type;
    }

    /**
     * The first argument is stored as the nickname, not the avatar, so with type set this sends
     * only a nickname element.
     */
    public NgobrolID(String avatar, String type) {
        super("query", namespace);
        this.nickname = avatar;
        this.IQtype = type;
    }

    public NgobrolID(String avatar, String nickname, String type) {
        super("query", namespace);
        this.avatar = avatar;
        this.nickname = nickname;
        this.IQtype = type;
    }

    /**
     * Passing a null Boolean throws NullPointerException when it is unboxed into the primitive
     * fields.
     */
    public void grab(Boolean isGetOtherUser, Boolean isGetAvatar, Boolean isGetAvatarSmall, Boolean isGetAvaHash, Boolean isGetNickname){
        this.isGetAvatar = isGetAvatar;
        this.isGetAvaSmall = isGetAvatarSmall;
        this.isGetAvaHash = isGetAvaHash;
        this.isGetNickname = isGetNickname;
        this.isGetOtherUser = isGetOtherUser;
    }

    public void clear(){
        this.avatar = null;
        this.nickname = null;
        this.isGetAvatar = false;
        this.isGetAvaSmall = false;
        this.isGetNickname = false;
        this.isGetOtherUser = false;
        this.isGetAvaHash = false;

        this.userSearch = null;

        this.statusFrom = null;

        this.phone = null;
    }

    public void setOtherUser(String otherUser){
        this.otheruser = otherUser;
    }

    public void setAvatar(String value){
        this.avatar = value;
    }

    public void setNickname(String value){
        this.nickname = value;
    }

    public void search(String value){
        this.userSearch = value;
    }

    /**
     * The value is kept in phone and sent as the text of the register element in a get request.
     */
    public void setPassword(String password){
        this.phone = password;
    }

    public void getStatusFrom(String fromUser){
        this.statusFrom = fromUser;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {
        this.xmlStringBuilder = iqChildElementXmlStringBuilder;

        // Closes the opening query tag so the elements below become its children.
        this.xmlStringBuilder.rightAngleBracket();

        if (IQtype.equals("get")) {
            if (this.userSearch != null) {
                this.xmlStringBuilder.element("isexist", this.userSearch);
            }else{
                // grab is sent only for a plain fetch, meaning not a search, not a register and
                // not a status request. Example: grab(true, false, true, false, false) with
                // otheruser bob and no nickname gives
                // <grab>true</grab><username>bob</username><avasmall>1</avasmall>.
                if (this.phone==null && this.statusFrom == null) {
                    this.xmlStringBuilder.element("grab", "true");
                }
            }

            if (isGetOtherUser){
                // A non-null nickname takes priority over otheruser as the username to look up.
                if (nickname==null) {
                    this.xmlStringBuilder.element("username", this.otheruser);
                }else{
                    this.xmlStringBuilder.element("username", this.nickname);
                }
            }

            if (isGetAvatar) {
                this.xmlStringBuilder.element("avatar", "1");
            }

            if (isGetAvaSmall){
                this.xmlStringBuilder.element("avasmall", "1");
            }

            if (isGetAvaHash){
                this.xmlStringBuilder.element("avahash", "1");
            }

            if (isGetNickname){
                this.xmlStringBuilder.element("nickname", "1");
            }

            if (this.phone != null) {
                this.xmlStringBuilder.element("register", this.phone);
            }

            if (this.statusFrom != null) {
                this.xmlStringBuilder.element("status", this.statusFrom);
            }
        } else if (IQtype.equals("set")) {

            // Both branches send nickname; avatar is added only when it has been set.
            if (this.avatar != null) {
                this.xmlStringBuilder.element("avatar", this.avatar);
                this.xmlStringBuilder.element("nickname", this.nickname);
            }else{
                this.xmlStringBuilder.element("nickname", this.nickname);
            }

        } else {
            /**
             * not supported
             */
            Log.d("NgobrolID", "check element : " + this.xmlStringBuilder.toString());
        }

        // For any type other than get or set, the query is sent with no children.
        return (IQChildElementXmlStringBuilder) this.xmlStringBuilder;
    }
}
