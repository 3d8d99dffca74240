/*
 * Wraps Smack's VCardManager to edit and publish the logged-in user's own vCard and to read other
 * users' cards. Construction loads the own card once into a static cache. The setters change that
 * cache, and the no-argument saveVcardToServer publishes it, so edits stay local until that save.
 * The getters that take a jid fetch a fresh card from the server instead of using the cache, and
 * getAndSaveAvatar uses them to write an avatar to external storage.
 */
package com.draritor.ownNgobrol2.core.events;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class NgobrolVcard {
    /**
     * All state is static, so building a new instance replaces the manager, connection and cached
     * card seen by every method.
     */
    private static NgobrolVcard instance;
    private static VCardManager vCardManager;
    private static XMPPTCPConnection connection;
    private static VCard vCard;

    /**
     * An existing instance is returned even when a different connection is passed; only the first
     * call's connection is used.
     */
    public static NgobrolVcard getInstance(XMPPTCPConnection connection){
        if (null == instance) {
            instance = new NgobrolVcard(connection);
        }
        return instance;
    }

    public NgobrolVcard(XMPPTCPConnection connection){

        setInstance(this);
        this.connection = connection;
        this.vCardManager = VCardManager.getInstanceFor(connection);
        // If loading fails, the cached card stays as it was, which is null on first construction;
        // the setters then fail with a NullPointerException.
        try {
            this.vCard = vCardManager.loadVCard();
        } catch (SmackException.NoResponseException | SmackException.NotConnectedException | XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        }
    }

    public void setInstance(NgobrolVcard ngobrolVcard){
        this.instance = ngobrolVcard;
    }

    // Setter
    public void setNickname(String username){
        this.vCard.setNickName(username);
    }

    public void setPhone(String homePhone){
        // Stores the number under the "mobile" phone type, the same key getPhone reads back.
        this.vCard.setPhoneHome("mobile", homePhone);
    }

    public void setEmail(String email){
        this.vCard.setEmailHome(email);
    }

    public void setAvatar(String urlLocation, String filename){
        try{
            // urlLocation is read as a local file path; a missing file logs the exception and
            // leaves the avatar unchanged.
            InputStream inputStream = new FileInputStream(urlLocation);
            byte[] avatar = convertStreamToByte(inputStream);
            this.vCard.setAvatar(avatar,filename);
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Publishes the given card instead of the cached one; null is ignored.
     */
    public void saveVcardToServer(VCard vCard){
        if (null != vCard){
            try{
                this.vCardManager.saveVCard(vCard);
            } catch (SmackException.NoResponseException | SmackException.NotConnectedException | XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the shared cached own card.
     */
    public void saveVcardToServer(){
        if (null != vCard){
            try{
                this.vCardManager.saveVCard(vCard);
            } catch (SmackException.NoResponseException | SmackException.NotConnectedException | XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole stream into memory in 16 KB blocks; on a read error it returns whatever
     * bytes were gathered so far.
     */
    private byte[] convertStreamToByte(InputStream is){
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[16384];

        try {
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
        } catch (IOException e){
            e.printStackTrace();
        }
        return buffer.toByteArray();
    }
    // GETTER
    public static VCard getvCard(String jid){
        // Gives the card for jid, or null on failure. The shared cached own card stays as it is.
        VCard vCard = null;
        try {
            vCard = vCardManager.loadVCard(jid);
        } catch (SmackException.NoResponseException | SmackException.NotConnectedException | XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        }
        return vCard;
    }

    public static VCard getvCard(){
        return vCard;
    }

    /**
     * Each getter below fetches the card from the server again, and gives null when that fails.
     */
    public String getAvatarHash(String jid){
        VCard vCard = getvCard(jid);
        return vCard == null ? null : vCard.getAvatarHash();
    }

    public byte[] getAvatar(String jid){
        VCard vCard = getvCard(jid);
        return vCard == null ? null : vCard.getAvatar();
    }

    public String getNickName(String jid){
        VCard vCard = getvCard(jid);
        return vCard == null ? null : vCard.getNickName();
    }

    public String getPhone(String jid){
        VCard vCard = getvCard(jid);
        return vCard == null ? null : vCard.getPhoneHome("mobile");
    }

    public boolean getAndSaveAvatar(String jid){
        boolean result = false;
        String parrentDirName = "/ngobrol";
        // Avatars go to <external storage>/ngobrol/<jid>.jpg, with the jid used as given; the
        // folder is created first if it is absent.
        File parrentDir = new File(Environment.getExternalStorageDirectory() + parrentDirName);

        if (!parrentDir.exists()) {
            parrentDir.mkdirs();
        }

        File avaFile = new File(parrentDir, jid + ".jpg");
        byte[] ava_buffer = getAvatar(jid);
        // False when the card could not be loaded or has no avatar, before any file is opened.
        if (ava_buffer == null) return result;
        try {
            FileOutputStream fos = new FileOutputStream(avaFile);
            fos.write(ava_buffer);
            fos.close();
            // True only after the full byte array is written and the stream closed.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

}
