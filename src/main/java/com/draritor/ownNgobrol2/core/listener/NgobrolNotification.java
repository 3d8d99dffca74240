/*
 * Builds status-bar notifications for chat messages and shop transactions. Chat notifications
 * share a static counter and a list of distinct sender ids. These set the notification text and
 * which screen opens, and each new notification cancels the one posted just before it. Transaction
 * notifications first record or update the transaction in ShopDatabase when they did not come
 * through FCM, then post under their own tag and counter. clearAllBarNotification resets the chat
 * counter and sender list.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.model.TimeUtils;
import com.draritor.ownNgobrol2.model.TransactionMessageJSON;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopNotification;
import com.draritor.ownNgobrol2.service.XmppService;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.ShopNotification;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class NgobrolNotification {

    /**
     * Set on each notify call. It stays null until the first notification, so the clear methods do
     * nothing or catch the error before then.
     */
    private static NotificationManager notificationManager;
    /**
     * Counts chat notifications since the last clear, and its value is also used as the
     * notification id.
     */
    private static AtomicInteger notificationCounter = new AtomicInteger(0);
    private static AtomicInteger trxNotificationCounter = new AtomicInteger(0);
    private static final String TRX_NOTIFICATION_TAG = "shop_transaction";
    /**
     * Distinct chat ids notified since the last clear. Once it holds more than one, the summary
     * text and the home screen are used.
     */
    private static LinkedList<String> idList = new LinkedList<String>();

    public static void notificationMessage(String name, String id, String msg, boolean isGroupChat) {
        XmppService context = XmppService.xmppCore.getXmppService();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        if (pref != null) {
            Uri uri;
            try {
                // If the stored ringtone cannot be parsed, the bundled raw sound is used instead.
                uri = Uri.parse(pref.getString("ringtone_chat", null));
            } catch (Exception e) {
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ngobrol);
                e.printStackTrace();
            }
            boolean enable_quiet_hours = false;
            if (pref.getBoolean("enableQuietHours", false)) {
                int startHourQuiet = pref.getInt("startHourQuiet", 0);
                int startMinuteQuiet = pref.getInt("startMinuteQuiet", 0);
                int endHourQuiet = pref.getInt("endHourQuiet", 0);
                int endMinuteQuiet = pref.getInt("endMinuteQuiet", 0);

                // The times are built without zero padding, for example 22:5:00. A ParseException
                // leaves quiet hours off.
                String startTime = startHourQuiet + ":" + startMinuteQuiet + ":" + "00";
                String endTime = endHourQuiet + ":" + endMinuteQuiet + ":" + "00";

                Log.d(AppController.TAG, "ENABLE_QUIET_HOURS ON " + pref.getBoolean("enableQuietHours", false) + " " + enable_quiet_hours);

                try {
                    enable_quiet_hours = TimeUtils.isBetweenTwoTime(startTime, endTime);
                    Log.d(AppController.TAG, "ENABLE_QUIET_HOURS isQuietHours " + enable_quiet_hours);

                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.d(AppController.TAG, "ENABLE_QUIET_HOURS isQuietHours" + e.getMessage());
                }
            } else {
                Log.d(AppController.TAG, "ENABLE_QUIET_HOURS " + pref.getBoolean("enableQuietHours", false) + " " + enable_quiet_hours);

            }
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            // The first notification gets id 1 and cancels id 0. The second gets id 2 and cancels
            // id 1, so only the newest chat notification stays in the bar.
            int notifCounter = notificationCounter.incrementAndGet();

            if(!idList.contains(id)) {
                idList.add(id);
            }

            // With two or more distinct senders, tapping the notification opens the home screen;
            // with one, it opens that chatroom for targetId.
            Intent intent = new Intent(context, idList.size() > 1 ? Act_Home.class : Act_Chatroom.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("targetId", id);
            if (isGroupChat) {
                intent.putExtra("roomtype", "chat_group");
            } else {
                intent.putExtra("roomtype", "chat_personal");
            }
            // Request code 0 with FLAG_CANCEL_CURRENT replaces the previous pending intent, so a
            // tap carries the newest extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            String contentNotification;
            // For example, two messages from A give "You have 2 new messages from A", messages
            // from A then B give "You have 2 new messages from 2 chatrooms", and a single message
            // gives "A : hi".
            if(idList.size() > 1) {
                contentNotification = "You have " + notifCounter + " new messages from " + idList.size() + " chatrooms";
            } else if(notifCounter > 1) {
                contentNotification = "You have " + notifCounter + " new messages from " + name;
            } else {
                contentNotification = name + " : " + msg;
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(color)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(contentNotification)
                    .setSound(enable_quiet_hours ? null : uri)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(contentNotification)))
                    .setNumber(notifCounter)
                    .setAutoCancel(true);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifCounter - 1);
            notificationManager.notify(notifCounter, notificationBuilder.build());
            // Outside quiet hours with vibration enabled, the phone vibrates for 200 ms and then
            // for 100 ms after a 250 ms delay on the main looper. During quiet hours, any
            // vibration is cancelled and the notification has no sound.
            boolean isVibrate = pref.getBoolean("switch_vibrate", false);
            final Vibrator v = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (enable_quiet_hours) {
                v.cancel();
            } else {
                if (isVibrate) {
                    v.vibrate(200);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.vibrate(100);
                        }
                    }, 250);
                }
            }
        }
    }

    /**
     * For non-FCM calls, it sets the shop notification state. For list_type 1, it updates the
     * notification and history only for a trx_id already stored and reloads the open notification
     * screen. For list_type 2, it saves a new notification stamped with the current time. Other
     * list types store nothing. The vibration and notification below follow either way.
     */
    public static void notificationTransaction(Context context, TransactionMessageJSON trx, boolean isFCM) {
        ShopNotification notification = new ShopNotification();
        notification.trxId = trx.trx_id;
        notification.trxStatusType = trx.status_type;
        notification.trxStatusName = trx.status_name;
        notification.paymentDesc = trx.description;
        notification.listType = trx.list_type;

        if (!isFCM) {
            ShopPreference.getInstance(App.getContext()).setNotificationState(true);
            switch (trx.list_type) {
                case 1:
                    if (ShopDatabase.getInstance(App.getContext()).isTrxIdExist(trx.trx_id)) {
                        ShopDatabase.getInstance(App.getContext()).updateNotification(notification);
                        ShopDatabase.getInstance(App.getContext()).updateHistoryStatus(notification);
                        if (Act_ShopNotification.getInstance() != null) {
                            Act_ShopNotification.getInstance().loadNotifications();
                        }
                    }
                    break;
                case 2:
                    notification.trxDate = System.currentTimeMillis();
                    ShopDatabase.getInstance(App.getContext()).saveNotification(notification);
                    break;
            }
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        if (pref != null) {
            boolean isVibrate = pref.getBoolean("switch_vibrate", false);
            if (isVibrate) {
                final Vibrator v = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(200);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.vibrate(100);
                    }
                }, 250);
            }

            Uri sound;
            try {
                sound = Uri.parse(pref.getString("ringtone_chat", null));
            } catch (Exception e) {
                sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ngobrol);
                e.printStackTrace();
            }

            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            int notifCounter = trxNotificationCounter.incrementAndGet();

            Intent intent = new Intent(context, Act_ShopNotification.class);
            intent.putExtra("isFCM", isFCM);
            intent.putExtra("notification", notification);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            String contentNotification = trx.description;
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(color)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(Html.fromHtml(contentNotification))
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setNumber(notifCounter)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(contentNotification)))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tag keeps transaction notification ids apart from chat ids, even when the
            // numbers are equal. As with chat notifications, the previous counter value is
            // cancelled, so only the newest transaction notification remains.
            notificationManager.cancel(TRX_NOTIFICATION_TAG, notifCounter - 1);
            notificationManager.notify(TRX_NOTIFICATION_TAG, notifCounter, notificationBuilder.build());
        }
    }

    /**
     * The last five characters of the id become the notification id, so "62812345678" gives 45678.
     * Ids shorter than five characters or ending in non-digits throw before the try block. A null
     * manager is caught.
     */
    public static void clearNotification(String id) {
        String subID = id.substring(id.length() - 5);
        int notID = Integer.parseInt(subID);
        try {
            notificationManager.cancel(notID);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only once a manager exists. After the reset, the next chat notification starts again
     * at id 1 with an empty sender list.
     */
    public static void clearAllBarNotification() {
        if(notificationCounter != null && notificationManager != null) {
            notificationCounter.set(0);
            notificationManager.cancelAll();
            idList.clear();
        }
    }
}
