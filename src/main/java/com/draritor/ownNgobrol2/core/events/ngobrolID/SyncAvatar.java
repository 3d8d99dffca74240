/*
 * Fetches avatar hashes, avatars, nicknames and the user's own profile from the profile service
 * over the shared XMPP connection, and keeps the local contact records and avatar files in step.
 * Each lookup rebuilds the one static NgobrolID packet and sends it. It then blocks the calling
 * thread in a loop until the reply parse sets NgobrolIDProvider.done or the connection goes
 * offline, and reads the result from static fields of NgobrolIDAvatarListener. Because the packet,
 * the flag and the result fields are shared, every public method is synchronized, and each wait
 * resets done before the next request. Avatars are downloaded only when the server hash differs
 * from the stored one or the image file is missing.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public class SyncAvatar {

    private static final String TAG = SyncAvatar.class.getSimpleName();
    /**
     * Set by the constructor, so getInstance returns the most recently constructed object.
     */
    private static SyncAvatar instance;
    private static final String serviceName = ConfigCore.NGOBROLID_SERVICENAME;
    /**
     * One packet reused by every lookup here except fetchProfile's status request; it is cleared
     * and refilled before each send.
     */
    private static NgobrolID iqNgobrol;
    private static boolean onDownloadBigAvatar = false;
    private static boolean onDownloadSmallAvatar = false;
    /**
     * Set by the fetchProfile timeout runnable on the main thread and reset at the start of each
     * fetchProfile call.
     */
    boolean skipProcessFetchProfile = false;

    public SyncAvatar() {
        iqNgobrol = new NgobrolID();
        instance = this;
    }

    public static synchronized SyncAvatar getInstance() {
        if (instance == null) instance = new SyncAvatar();
        return instance;
    }

    /**
     * Asks the service for the hash of uname's avatar and returns NgobrolIDAvatarListener.avahash
     * after the wait. The provider clears that field at the start of every parse, so null means
     * the reply had no avahash element.
     */
    public synchronized String getAvaHashServer(String uname) {
        iqNgobrol.clear();
        iqNgobrol.grab(true, false, false, true, false);
        iqNgobrol.setOtherUser(uname);
        iqNgobrol.setType(IQ.Type.set);
        iqNgobrol.setTo(serviceName);
        if (XmppService.xmppCore != null)
            if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                try {
                    // The returned collector is not kept; the wait below goes by the provider's
                    // static done flag.
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        // Spins until the reply parse sets done; losing the connection sets it here so the wait
        // still ends.
        while (!NgobrolIDProvider.done) {
            if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
        }
        // Reset so that the next request starts its own wait.
        NgobrolIDProvider.done = false;
        return NgobrolIDAvatarListener.avahash;
    }

    /**
     * Downloads uname's full-size avatar when needed and returns it as the string the server sent.
     * It returns an empty string when no download was needed, and null when there is no home
     * activity to give a save path. It first refreshes the small avatar, which may store the new
     * server hash, and then asks for the hash again.
     */
    public synchronized String getAvatar(final String uname) {
        onDownloadBigAvatar = true;

        boolean isContact;
        String contactAvaHash = "", avaHashServer = "", avaString = "";
        isContact = App.getContext().dbContact.isContact(uname);
        // The local hash is read before getSmallAvatar may store the new server hash, so a changed
        // hash is still seen below.
        if (isContact) {
            contactAvaHash = App.getContext().dbContact.getAvaHash(uname);
        } else {
            contactAvaHash = App.getContext().dbOuterContact.getOuterAvaHash(uname);
        }
        // get small avatar
        getSmallAvatar(uname);

        // get avahash server
        avaHashServer = getAvaHashServer(uname);

        // is big avatar exist?
        boolean isBigAvaExist = ImageCoder.bigAvatarExist(uname);

        // Downloads when online and either the stored hash is missing, is the text null or differs
        // from a non-null server hash, or the big file is absent. Because && binds tighter than
        // ||, a missing file alone is enough. Example: stored abc, server abc and file present
        // gives no download; stored abc, server def downloads.
        if (XmppService.isOnlineToServer())
            if ((((contactAvaHash == null)
                    || (contactAvaHash != null && contactAvaHash.equals("null")))
                    || (contactAvaHash != null && !contactAvaHash.equals(avaHashServer)))
                    && (avaHashServer != null)
                    || (isBigAvaExist == false)) {
                iqNgobrol.clear();
                iqNgobrol.grab(true,true,false,false, false);

                iqNgobrol.setOtherUser(uname);
                iqNgobrol.setType(IQ.Type.set);
                iqNgobrol.setTo(serviceName);

                if (XmppService.xmppCore != null)
                    if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                        try {
                            XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                        } catch (SmackException.NotConnectedException e) {
                            e.printStackTrace();
                        }
                    }
                while (!NgobrolIDProvider.done) {
                    if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
                }
                NgobrolIDProvider.done = false;

                // simpan database disini

                // intinya masukkan contact ke database
                avaString = NgobrolIDAvatarListener.avatar;
                // Contacts get the new hash; an unknown outer user is added through
                // newOuterContact with only the username passed.
                if (isContact) {
                    App.getContext().dbContact.updateAvaHash(uname, avaHashServer);
                } else {
                    if (App.getContext().dbOuterContact.isOuterContact(uname)) {
                        App.getContext().dbOuterContact.updateOuterAvaHash(uname, avaHashServer);
                    } else {
                        App.getContext().dbOuterContact.newOuterContact(null, null, uname, null);
                    }
                }

                // Saved as dataDir/app_avatar/ava_<uname>; the small avatar uses the ava_t_ prefix
                // in the same folder.
                String avaFile = "ava_" + uname;
                String avatarPath = "";
                Act_Home act_home = Act_Home.getInstance();
                if (act_home != null) {
                    avatarPath = act_home.getApplicationInfo().dataDir + "/app_avatar";
                } else {
                    // Without the home activity there is no data directory to build the path from,
                    // so nothing is saved and null is returned.
                    return null;
                }
                avatarPath = avatarPath + "/" + avaFile;
                saveAvatar(avaString, avatarPath);
            }
        onDownloadBigAvatar = false;
        return avaString;
    }

    /**
     * Downloads uname's small avatar when the server reports a real hash (not null, empty or the
     * text null) and the stored hash is missing or different, or the small file is absent. Returns
     * the downloaded string, or an empty string when nothing was fetched.
     */
    public synchronized String getSmallAvatar(final String uname) {
        onDownloadSmallAvatar = true;

        // fetch local avatar hash
        boolean isContact;
        isContact = App.getContext().dbContact.isContact(uname);
        String contactAvaHash = "", avaHashServer = "", avaString = "";
        if (isContact) {
            contactAvaHash = App.getContext().dbContact.getAvaHash(uname);
        } else {
            contactAvaHash = App.getContext().dbOuterContact.getOuterAvaHash(uname);
        }

        // fetch remote avatar hash
        avaHashServer = getAvaHashServer(uname);

        if (XmppService.isOnlineToServer())
            if (avaHashServer != null && !avaHashServer.isEmpty() && !avaHashServer.equalsIgnoreCase("null")) {
                if (contactAvaHash == null || (!avaHashServer.equals(contactAvaHash)) || (ImageCoder.smallAvatarExist(uname) == false)) {
                    iqNgobrol.clear();
                    iqNgobrol.grab(true,false,true,false, false);

                    iqNgobrol.setOtherUser(uname);
                    iqNgobrol.setType(IQ.Type.set);
                    iqNgobrol.setTo(serviceName);

                    if (XmppService.xmppCore != null)
                        if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                            try {
                                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }
                        }
                    while (!NgobrolIDProvider.done) {
                        if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
                    }
                    NgobrolIDProvider.done = false;

                    // save to database disini

                    avaString = NgobrolIDAvatarListener.avasmall;
                    if (isContact) {
                        // Once the hash is updated, the stored big image belongs to the old hash.
                        // Deleting its file makes the next getAvatar download again even though
                        // the hashes now match.
                        App.getContext().dbContact.updateAvaHash(uname, avaHashServer);

                        // hapus avatar besar
                        ImageCoder.removeBigAvatarFile(uname);
                    } else {
                        if (App.getContext().dbOuterContact.isOuterContact(uname)) {
                            App.getContext().dbOuterContact.updateOuterAvaHash(uname, avaHashServer);
                        } else {
                            App.getContext().dbOuterContact.newOuterContact(null, null, uname, null);
                        }
                    }
                    // end save to database disini

                    String avaFile = "ava_t_" + uname;
                    String avatarPath = "";
                    Act_Home act_home = Act_Home.getInstance();
                    if (act_home != null) {
                        avatarPath = act_home.getApplicationInfo().dataDir + "/app_avatar";
                    } else {
                        return null;
                    }
                    avatarPath = avatarPath + "/" + avaFile;
                    saveAvatar(avaString, avatarPath);
                }
            }
        onDownloadSmallAvatar = false;
        return avaString;
    }

    /**
     * Asks for uname's nickname and returns NgobrolIDAvatarListener.nickname after the wait; it is
     * null when the reply had no nickname element.
     */
    public synchronized String getNickname(String uname) {
        iqNgobrol.clear();
        iqNgobrol.grab(true,false,false,false, true);

        iqNgobrol.setOtherUser(uname);
        iqNgobrol.setType(IQ.Type.set);
        iqNgobrol.setTo(serviceName);
        if (XmppService.xmppCore != null)
            if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                try {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        while (!NgobrolIDProvider.done) {
            if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
        }
        NgobrolIDProvider.done = false;
        return NgobrolIDAvatarListener.nickname;
    }

    /**
     * Loads the signed-in user's own avatar and nickname into local files and preferences, and
     * asks for that user's status at the same time. Unlike the other lookups, its wait is bounded
     * to about 5000 ms.
     */
    public synchronized void fetchProfile() {
        // Marks the app as busy fetching the profile until the last line of this method clears it.
        App.getContext().setOnFetchingProfile(true);

        iqNgobrol.clear();
        iqNgobrol.grab(false,true, false,false, true);

        iqNgobrol.setType(IQ.Type.set);
        iqNgobrol.setTo(serviceName);

        // The flag lives on the instance and may still be true from an earlier call's timeout.
        skipProcessFetchProfile = false;

        // The runnable posted below for 5000 ms sets skipProcessFetchProfile. It and the elapsed
        // time check in the wait are the only exits from the wait other than a reply.
        Handler h = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                skipProcessFetchProfile = true;
            }
        };

        PacketCollector profileReply = null, statusReply = null;
        if (XmppService.xmppCore != null)
            if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                try {
                    // The local part of the JID names the user; for example, user@host/res splits
                    // to user.
                    String myJid = XmppService.xmppCore.getConnection().getUser();
                    String[] mySplit = myJid.split("@");
                    String username = mySplit[0];

                    if (username != null && username.trim().length() > 0) {
                        NgobrolID iqStatus = new NgobrolID();
                        iqStatus.clear();
                        iqStatus.setType(IQ.Type.get);
                        iqStatus.setTo(serviceName);
                        iqStatus.getStatusFrom(username);

                        profileReply = XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                        statusReply = XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        h.postDelayed(r, 5000);
        // The elapsed-time check still ends the wait if this runs on the main thread, where the
        // posted runnable cannot run until this method returns.
        long waitStart = System.currentTimeMillis();

        // Ends when the reply closes, when an avatar element has been parsed, when the timeout
        // flag is set, or when 5000 ms have passed.
        while (!NgobrolIDProvider.done && !NgobrolIDProvider.doneFetchAvatar) {
            if (skipProcessFetchProfile || System.currentTimeMillis() - waitStart >= 5000)
                NgobrolIDProvider.done = true;
        }

        // Removing a runnable that has not yet fired stops it from setting the flag during a later
        // call's wait.
        if (!skipProcessFetchProfile)
            h.removeCallbacks(r);

        NgobrolIDProvider.done = false;
        NgobrolIDProvider.doneFetchAvatar = false;

        // check avatar
        String strAvatar = NgobrolIDAvatarListener.avatar;
        String strNickname = NgobrolIDAvatarListener.nickname;

        if (strAvatar != null) {
            // The same avatar string is written to both the normal and the small profile image.
            String normalAva = App.getContext().getApplicationInfo().dataDir + "/app_user/user";
            String smallAva = App.getContext().getApplicationInfo().dataDir + "/app_user/user_small";

            ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), normalAva, strAvatar);
            ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), smallAva, strAvatar);

            App.getContext().pref.setIsAvatar(true);
        }

        if (strNickname != null) {
            App.getContext().pref.setName(strNickname);
        }

        // Each reply sets done when parsed. Both are awaited, so a later one cannot end the next
        // lookup's wait early.
        if (profileReply != null) profileReply.nextResult(5000);
        // nextResult waits up to 5000 ms for each reply and returns null on timeout.
        if (statusReply != null) statusReply.nextResult(5000);
        NgobrolIDProvider.done = false;

        App.getContext().setOnFetchingProfile(false);
    }

    /**
     * Sends a get request, unlike the set requests used by the other lookups, and waits until its
     * reply is parsed or the connection is offline.
     */
    public synchronized String getStatus(String uname) {
        String status = null;
        iqNgobrol.clear();
        iqNgobrol.getStatusFrom(uname);
        iqNgobrol.setType(IQ.Type.get);
        iqNgobrol.setTo(serviceName);

        if (XmppService.xmppCore != null)
            if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                try {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        while (!NgobrolIDProvider.done) {
            if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
        }
        NgobrolIDProvider.done = false;
        return status;
    }

    // utilisasi asinkron
    private void saveAvatar(final String avaString, final String avatarPath) {
        // Writes the image on an AsyncTask background thread so the calling lookup does not wait
        // for the file write; a null string skips the save.
        final Act_Home act_home = Act_Home.getInstance();
        if (act_home == null && avaString.isEmpty()) return;
        if (avaString == null) return;

        new AsyncTask<Boolean, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Boolean... params) {
                // act_home was read when the task was created, and its content resolver is the one
                // passed to ImageCoder.
                return ImageCoder.saveBitmapFromString(act_home.getContentResolver(), avatarPath, avaString);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
            }
        }.execute();
    }
}
