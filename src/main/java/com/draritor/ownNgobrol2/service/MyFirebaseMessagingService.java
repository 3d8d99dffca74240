/*
 * Turns Firebase data messages into app actions and status-bar notifications. Each message first
 * picks preferences and contact and group databases, from the App when one exists or fresh ones
 * otherwise, then branches on the payload: a multiple-login flag leads to a credential check,
 * saved state, an XMPP relogin and a process exit; the sender "infotransaksi" leads to a
 * transaction notification; every other sender leads to a chat notification. Chat messages that
 * carry an image first download it through the app's Volley queue and notify from its callback.
 * sendNotification shares a static counter and NotificationManager with clearAllBarNotification,
 * so the latter only acts after a notification has been posted in this process.
 */
package com.draritor.ownNgobrol2.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolNotification;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.TimeUtils;
import com.draritor.ownNgobrol2.model.TransactionMessageJSON;
import com.ralretra.shop.model.response.ShopNotification;

import java.io.IOException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Set in sendNotification; until then clearAllBarNotification does nothing.
     */
    private static NotificationManager notificationManager;
    /**
     * Serves both as the notification id and the badge number; it is incremented per notification
     * and reset to 0 by clearAllBarNotification.
     */
    private static AtomicInteger notificationCounter = new AtomicInteger();

    private static LinkedList<String> idList = new LinkedList<>();
    DB_Contact mDB_Contact;
    DB_Group mDB_Group;
    Pref pref;
    private String AdminUserName;
    /**
     * Per-message image state held in instance fields; actionGroupAndPersonalChatNotification
     * resets it at its start so an earlier image message cannot carry over.
     */
    private boolean isImageBroadcast = false;
    private String urlImageBroadcast;
    private Bitmap bitmap = null;
    private CloudListener cloudListener;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (App.getContext() != null) {
            pref = App.getContext().pref;
            mDB_Contact = App.getContext().dbContact;
            mDB_Group = App.getContext().dbGroup;
        } else {
            pref = new Pref(this);
            mDB_Contact = new DB_Contact(this);
            mDB_Group = new DB_Group(this);
        }
        if (remoteMessage.getData().size() > 0) {

            // A missing key gives null, which Boolean.parseBoolean reads as false, so ordinary
            // messages take the chat branch.
            String multipleLoginState = remoteMessage.getData().get(ConfigCore.FCM_KEYNAME_MULTIPLELOGIN);
            boolean isMultipleLogin = Boolean.parseBoolean(multipleLoginState);

            if (!isMultipleLogin) {
                String jid = null;
                String jsonJidStr = remoteMessage.getData().get("jid");

                // Keeps the part before the last "@", e.g. "infotransaksi@server" becomes
                // "infotransaksi".
                if (jsonJidStr != null && jsonJidStr.trim().length() > 0) {
                    int endIndex = jsonJidStr.lastIndexOf("@");
                    jid = jsonJidStr.substring(0, endIndex);
                }

                String jsonMsgStr = remoteMessage.getData().get("body");

                // Messages with no "jid" entry are dropped without a notification.
                if (jid == null)
                    return;

                switch (jid) {
                    case "infotransaksi":
                        actionTranscationNotification(jsonMsgStr);

                        break;
                    default:
                        actionGroupAndPersonalChatNotification(jid, jsonMsgStr);
                        break;
                }
            } else {
                actionMultipleLoginDetected(remoteMessage);
            }
        }


    }

    private void actionTranscationNotification(String jsonMsgStr) {

        try {
            // The body's "content" field holds a second JSON string, which is parsed into the
            // transaction model.
            String contentMsg = new JSONObject(jsonMsgStr).getString("content");

            TransactionMessageJSON trx = TransactionMessageJSON.convertFromJSON(contentMsg);
            if (trx != null && trx.trx_id != null) {
                ShopNotification notification = new ShopNotification();
                notification.trxId = trx.trx_id;
                notification.trxStatusType = trx.status_type;
                notification.trxStatusName = trx.status_name;
                notification.paymentDesc = trx.description;

                // A notification is posted only for transactions with a trx_id; a malformed body
                // is only printed as a stack trace.
                NgobrolNotification.notificationTransaction(this, trx, true);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void actionGroupAndPersonalChatNotification(String jid, String jsonMsgStr) {
        String targetName = null;
        String id = null;
        String type = null;
        String contentMsg = null;
        String group = null;
        isImageBroadcast = false;
        bitmap = null;
        try {

            JSONObject jsonObject = new JSONObject(jsonMsgStr);
            // getString throws when "id", "type" or "content" is missing, and the catch below then
            // returns without notifying.
            id = jsonObject.getString("id");
            type = jsonObject.getString("type");
            contentMsg = jsonObject.getString("content");


            // Content may itself be JSON describing an attachment; an "img" entry with an
            // image_path marks the message for a picture download.
            if (BodyMessageJSON.isJSONValid(contentMsg)) {
                Gson gson = new Gson();
                BodyMessageJSON test = gson.fromJson(contentMsg, BodyMessageJSON.class);
                if (test.type != null) {
                    if (test.type.equals("img") && test.image_path != null) {
                        isImageBroadcast = true;
                        urlImageBroadcast = test.image_path;
                    }
                }
            }


            // Maps the server's names to the ones used inside the app: "groupchat" to
            // "chat_group", "personal" to "chat_personal"; any other value passes through and
            // leaves targetName null.
            if (type.equals("groupchat"))
                type = "chat_group";
            else if (type.equals("personal"))
                type = "chat_personal";

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        switch (type) {
            case "chat_personal":
                // Personal chats show the contact's stored name, or the bare jid when the contact
                // is unknown; without an App context the name stays null and the text shows
                // without a sender.
                if (App.getContext() != null) {
                    targetName = mDB_Contact.getUsername(jid);
                    if (targetName == null)
                        targetName = jid;
                }
                break;
            case "chat_group":
                // Group names are looked up by the payload id; an unknown group gets generic text
                // instead of the message content.
                targetName = mDB_Group.getGroupName(id);
                if (targetName == null)
                    contentMsg = "You have a message from a new group!";
                break;
            default:
                break;

        }


        // An image message whose path is empty posts no notification at all.
        if (isImageBroadcast) {
            if (!urlImageBroadcast.equals("")) {
                // copies for use inside the image callback
                final String finalTargetName = targetName;
                final String finalContentMsg = contentMsg;
                final String finalGroup = group;
                final String finalType = type;
                final String finalId = id;
                final String finalJid = jid;
                // A downloaded bitmap goes into the notification; on a download error the same
                // notification is posted without a picture. Width and height 0 ask Volley for the
                // image at full size.
                ImageRequest imageRequest = new ImageRequest(urlImageBroadcast, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        bitmap = response;
                        sendNotification(finalTargetName, finalContentMsg, finalGroup, finalType, finalId, finalJid, bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sendNotification(finalTargetName, finalContentMsg, finalGroup, finalType, finalId, finalJid, null);
                    }
                });
                // A 30 s timeout with Volley's default retry count and backoff.
                int timeout = 30000;
                RetryPolicy policy = new DefaultRetryPolicy(timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                imageRequest.setRetryPolicy(policy);
                App.appController.addToRequestQueue(imageRequest);
            }
        } else {

            sendNotification(targetName, contentMsg, group, type, id, jid, bitmap);
        }
    }

    private void actionMultipleLoginDetected(RemoteMessage remoteMessage) {

        // The resource entry is a JSON object carrying a code, the expected unique value and the
        // new resource name.
        String jsonResource = remoteMessage.getData().get(ConfigCore.FCM_KEYNAME_RESOURCE);
        try {
            JSONObject resourceObject = new JSONObject(jsonResource);

            String code = resourceObject.getString(ConfigCore.FCM_KEYNAME_CODE);
            String unique = resourceObject.getString(ConfigCore.FCM_KEYNAME_UNIQUE);
            String resourceName = resourceObject.getString(ConfigCore.FCM_KEYNAME_RESOURCENAME);
            String userID = App.getContext().pref.getPhone();


            if (code != null && unique != null && resourceName != null && userID.length() > 1) {

                // The expected password is generated from the code and the stored phone and must
                // equal unique after trimming; on a match the password, multiple-login flag and
                // resource name are saved.
                String validPass = App.getContext().getPassGenerator().getPass(code, userID);
                if (unique.trim().equals(validPass.trim())) {
                    App.getContext().pref.setPassword(validPass);
                    App.getContext().pref.setMultipleLoginState(true);
                    App.getContext().pref.setMultipleLoginResource(resourceName);

                    // A live, authenticated XMPP connection is dropped and logged in again with
                    // the newly saved password; errors are only printed.
                    if (XmppService.isOnlineToServer()
                            || (XmppService.xmppCore != null
                            && XmppService.xmppCore.getConnection().isAuthenticated())

                            ) {
                        try {
                            XmppService.xmppCore.getConnection().disconnect();
                            XmppCore.setPassword(App.getContext().pref.getPassword());
                            XmppService.xmppCore.getConnection()
                                    .login(App.getContext().pref.getUsername(), App.getContext().pref.getPassword());
                        } catch (XMPPException | IOException | SmackException e) {
                            e.printStackTrace();
                        }
                    }

                    // The app process then exits, whether or not the relogin succeeded.
                    Looper.prepare();
                    System.exit(0);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "Cannot construct json Object to allow multiple Login state : " + e.getMessage());
        }


    }

    private void sendNotification(String targetName, String contentMsg, String groupKey, String type, String id, String jid, Bitmap bitmap) {

        // The panel text defaults to the raw content; attachment JSON is replaced by a short label
        // per type ("img", "aud", "loc", "vid", "con", "doc").
        String contentMsgForNotificationPanel = contentMsg;
        boolean isTrx = false;
        if (BodyMessageJSON.isJSONValid(contentMsg)) {
            Gson gson = new Gson();
            BodyMessageJSON test = gson.fromJson(contentMsg, BodyMessageJSON.class);
            if (test.type != null) {
                if (test.type.equals("img")) {
                    contentMsgForNotificationPanel = "share a picture";
                } else if (test.type.equals("aud")) {
                    contentMsgForNotificationPanel = "share an audio";
                } else if (test.type.equals("loc")) {
                    contentMsgForNotificationPanel = "share a location";
                } else if (test.type.equals("vid")) {
                    contentMsgForNotificationPanel = "share a video";
                } else if (test.type.equals("con")) {
                    contentMsgForNotificationPanel = "share a contact";
                } else if (test.type.equals("doc")) {
                    contentMsgForNotificationPanel = "share a document";
                }
            } else {
                // Valid JSON without a type is flagged as a transaction and passed to the activity
                // in the "isTrx" extra.
                isTrx = true;
            }
        }
        // Any content containing ":ns#" is labelled as a sticker, overriding an attachment label
        // set above.
        if (contentMsg.contains(":ns#"))
            contentMsgForNotificationPanel = "sent a sticker";




        // The sound is the user's "ringtone_chat" URI when set, else the bundled ding resource; an
        // exception while reading the setting also falls back to ding.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        Uri defaultSound;
        if (sharedPref != null) {
            try {
                if (sharedPref.getString("ringtone_chat", null) != null) {
                    defaultSound = Uri.parse(sharedPref.getString("ringtone_chat", null));
                } else {
                    defaultSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ding);
                }
            } catch (Exception ex) {
                defaultSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ding);
                ex.printStackTrace();
            }
        } else {
            defaultSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ding);
        }




        // Quiet-hour times are built without zero padding, e.g. 22 and 5 give "22:5:00"; TimeUtils
        // decides whether now lies between them, and a parse error leaves quiet hours off. Quiet
        // hours silence both sound and vibration.
        boolean isQuietNow = false;
        if (sharedPref != null) {
            if (sharedPref.getBoolean("enableQuietHours", false)) {
                int startHourQuiet = sharedPref.getInt("startHourQuiet", 0);
                int startMinuteQuiet = sharedPref.getInt("startMinuteQuiet", 0);
                int endHourQuiet = sharedPref.getInt("endHourQuiet", 0);
                int endMinuteQuiet = sharedPref.getInt("endMinuteQuiet", 0);

                String startTime = startHourQuiet + ":" + startMinuteQuiet + ":00";
                String endTime = endHourQuiet + ":" + endMinuteQuiet + ":00";
                try {
                    isQuietNow = TimeUtils.isBetweenTwoTime(startTime, endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        int iconColor = ContextCompat.getColor(this, R.color.colorPrimary);

        // Example: with the counter at 4, this notification gets id and number 5.
        int notifCounter = notificationCounter.incrementAndGet();
        Intent intent = new Intent(this, Act_Home.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("fcm_jid_payload", jid)
                .putExtra("fcm_msg_payload", contentMsg)
                .putExtra("fcm_group_payload", groupKey)
                .putExtra("fcm_type_payload", type)
                .putExtra("fcm_targetName_payload", targetName)
                .putExtra("fcm_id_payload", id)
                .putExtra("isTrx", isTrx);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent, so only the
        // newest notification's tap target stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Broadcast users are shown by alias; this runs after the intent is built, so the extras
        // keep the original name.
        if (targetName != null && App.getContext().dbUserBroadcast.isUserBroadcast(targetName)) {
            targetName = App.getContext().dbUserBroadcast.getUserBroadcastAlias(targetName);
        }
        // The expanded text renders the raw content as HTML.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(iconColor)
                .setContentTitle(getString(R.string.app_name))
                .setContentText((targetName != null ? targetName + " : " : "") + contentMsgForNotificationPanel)
                .setSound(isQuietNow ? null : defaultSound)
                .setGroup(groupKey)
                .setGroupSummary(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setNumber(notifCounter)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(contentMsg)))
                .setAutoCancel(true);

        // A downloaded picture replaces the big-text style with a big-picture style.
        if (bitmap != null) {
            Log.d("image notif", "masuk image notif");
            notificationBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap));
        }


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the previous id, so only the newest notification stays: posting id 5 removes id
        // 4. After a reset the first notification gets id 1 and cancels id 0.
        notificationManager.cancel(notifCounter - 1);
        notificationManager.notify(notifCounter, notificationBuilder.build());

        boolean isVibrate = false;
        if (sharedPref != null) {
            if (sharedPref.getBoolean("switch_vibrate", false)) {
                isVibrate = true;
            }
        }

        // When vibration is enabled outside quiet hours it runs 200 ms, then 100 ms more after 250
        // ms on the main looper; in quiet hours any running vibration is cancelled.
        final Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        if (isQuietNow) vibrator.cancel();
        else {
            if (isVibrate) {
                vibrator.vibrate(200);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vibrator.vibrate(100);
                    }
                }, 250);
            }
        }
    }


    /**
     * Resets the counter to 0 and removes all of this app's notifications, but only after
     * sendNotification has set the manager.
     */
    public static void clearAllBarNotification() {
        if (notificationCounter != null) {
            if (notificationManager != null) {
                notificationCounter.set(0);
                notificationManager.cancelAll();
            }
        }
    }


}
