/*
 * Builds process-wide state once in onCreate and exposes it through a static accessor: database
 * helpers, preferences, main-thread handlers, decoded icon bitmaps, group chat handler objects,
 * the cloud listener, the update object and the chat API client. Activities reach the shared
 * instance through getContext and record themselves with setCurrentActivity. A prepared runnable
 * then uses that to refresh the member list on a group detail screen. Several getters recreate
 * their object if the field is null, and turning the active flag on also releases a floating
 * widget service binding held by the home screen.
 */
package com.draritor.ownNgobrol2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.draritor.ownNgobrol2.activity.Act_GroupDetail;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.PassGenerator;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupDetail;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Add;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_GetGroupInfo;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Kick;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Leave;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_SetAdmin;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Update;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.core.update.Update;
import com.draritor.ownNgobrol2.database.DB_Chat;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.database.DB_Outer_Contact;
import com.draritor.ownNgobrol2.database.DB_Sticker;
import com.draritor.ownNgobrol2.database.DB_User;
import com.draritor.ownNgobrol2.database.DB_User_Broadcast;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.BeliBayarDbHelper;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbBeliBayarFavQuery;
import com.draritor.ownNgobrol2.module.general.AppController;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

public class App extends Application {

    /**
     * This static reference holds the Application object, which lives as long as the process; that
     * is why the lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static App context;
    public static AppController appController;

    public CloudListener cloudListener;

    public DB_Contact dbContact;
    public DB_Outer_Contact dbOuterContact;
    public DB_Group dbGroup;
    public DB_Chat dbChat;
    public DB_User dbUser;
    public DB_Sticker dbSticker;
    public BeliBayarDbHelper dbBeliBayar;
    public DbBeliBayarFavQuery dbBeliBayarFavQuery;
    public DB_User_Broadcast dbUserBroadcast;

    public Pref pref;
    public Handler handler;
    public Handler handlerIDLE;
    public boolean isInstanceValidToDestroy;

    private GroupIQ_GetGroupInfo groupIQ_getGroupInfo;
    private GroupIQ_Leave groupIQLeave;

    private GroupIQ_Add groupAddUser;
    private GroupDetail groupDetail;
    private GroupIQ_Update groupUpdate;
    private GroupIQ_SetAdmin groupSetAdmin;
    private GroupIQ_Kick groupKick;
    private boolean isIDLE = false;

    private boolean isActive;
    private Update update;

    protected PassGenerator passGenerator;

    private Handler handlerGroupListener;
    private Runnable taskUpdateMemberList;
    /**
     * Both bitmaps are decoded once in initInstance and shared statically, so screens reuse the
     * same bitmaps instead of decoding the drawables again.
     */
    public static Bitmap ICON_NGOBROL, ICON_PROFILE;

    /**
     * Holds the activity that last called setCurrentActivity; the member list task reads it to
     * decide whether to act.
     */
    private Activity currentActivity;

    private boolean onFetchingProfile = false;
    private NgobrolChatApi ngobrolChatApi;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initInstance runs before context is assigned, so App.getContext() still returns null
        // while the helpers are built. The member list task only reads it later, when it runs.
        initInstance();
        context = this;
        isInstanceValidToDestroy = true;
        resetShopVersion();
        // Crash reporting starts after every helper exists, so an exception thrown inside
        // initInstance happens before it is active.
        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes kept in secondary dex
        // files can load when initInstance runs.
        MultiDex.install(this);
    }

    private void initInstance() {
        dbContact = new DB_Contact(this);
        dbOuterContact = new DB_Outer_Contact(this);
        dbChat = new DB_Chat(this);
        dbUser = new DB_User(this);
        dbGroup = new DB_Group(this);
        dbSticker = new DB_Sticker(this);
        dbBeliBayar = new BeliBayarDbHelper(this);
        dbBeliBayarFavQuery = new DbBeliBayarFavQuery(this);
        dbUserBroadcast = new DB_User_Broadcast(this);

        // The no-argument Handler binds to the looper of the calling thread, which in onCreate is
        // the main thread.
        handler = new Handler();
        pref = new Pref(this);
        ICON_PROFILE = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile);
        ICON_NGOBROL = BitmapFactory.decodeResource(getResources(), R.drawable.ava_ngobrol_official);


        cloudListener = new CloudListener(this);
        groupIQ_getGroupInfo = new GroupIQ_GetGroupInfo();
        groupIQLeave = new GroupIQ_Leave();
        groupDetail = new GroupDetail();
        groupUpdate = new GroupIQ_Update();
        groupSetAdmin = new GroupIQ_SetAdmin();
        groupKick = new GroupIQ_Kick();
        groupAddUser = new GroupIQ_Add();
        FirebaseApp.initializeApp(this);
        appController = new AppController(this);
        update = new Update(this);
        passGenerator = new PassGenerator();
        // This handler is bound explicitly to the main looper, so posted tasks run on the UI
        // thread no matter which thread posts them.
        handlerGroupListener = new Handler(Looper.getMainLooper());
        taskUpdateMemberList = new Runnable() {
            @Override
            public void run() {
                // The activity is looked up when the task runs, not when it is built, so the task
                // acts on whatever is current when it fires. Any other activity, or none, makes it
                // do nothing.
                Activity act = App.getContext().getCurrentActivity();
                if (act instanceof Act_GroupDetail) {
                    ((Act_GroupDetail) act).updateMemberList();
                }
            }
        };
        ngobrolChatApi = new NgobrolChatApi();
    }

    public void resetShopVersion() {
    }

    public CloudListener getCloudInstance() {
        return this.cloudListener;
    }

    /**
     * initInstance normally sets this field. If it is null, a new object is created and kept for
     * later calls; the other group getters follow the same pattern.
     */
    public GroupIQ_GetGroupInfo getGroupIQ_getGroupInfo() {
        if (groupIQ_getGroupInfo == null) {
            groupIQ_getGroupInfo = new GroupIQ_GetGroupInfo();
        }
        return groupIQ_getGroupInfo;
    }

    public GroupIQ_Leave getGroupIQLeave() {
        if (groupIQLeave == null) {
            groupIQLeave = new GroupIQ_Leave();
        }
        return groupIQLeave;
    }

    public GroupDetail getGroupDetail() {
        if (groupDetail == null) {
            groupDetail = new GroupDetail();
        }
        return groupDetail;
    }

    public GroupIQ_Update getGroupUpdate() {
        if (groupUpdate == null) {
            groupUpdate = new GroupIQ_Update();
        }
        return groupUpdate;
    }

    public GroupIQ_SetAdmin getGroupSetAdmin() {
        if (groupSetAdmin == null) {
            groupSetAdmin = new GroupIQ_SetAdmin();
        }
        return groupSetAdmin;
    }

    public GroupIQ_Kick getGroupKick() {
        if (groupKick == null) {
            groupKick = new GroupIQ_Kick();
        }
        return groupKick;
    }

    public GroupIQ_Add getGroupAddUser() {
        if (groupAddUser == null) {
            groupAddUser = new GroupIQ_Add();
        }
        return groupAddUser;
    }

    /**
     * Shifts curTime by a number of minutes; 60000L makes the multiplication long, so large
     * corrections do not overflow int. For example, corretion 90 adds 5,400,000 ms and turns 10:00
     * into 11:30, and a negative value moves the time back. A null curTime throws
     * NullPointerException.
     */
    public static Date correctionDate(int corretion, Date curTime) {
        Date newDate = new Date(curTime.getTime() + (corretion * 60000L));
        return newDate;
    }

    public boolean isIDLE() {
        return isIDLE;
    }

    public void setIDLE(boolean IDLE) {
        isIDLE = IDLE;
    }

    public Update getUpdate()
    {
        return this.update;
    }

    public boolean getActive(){
        return this.isActive;
    }
    /**
     * Only a true value causes the side effect. If the home activity instance exists and reports
     * its chat head service bound, that service is unbound. Setting false just records the flag.
     */
    public void setActive(boolean active){

        this.isActive = active;

        if(active) {
            if (Act_Home.getInstance() != null) {
                if(Act_Home.getInstance().isChatHeadServiceBounded){
                    Act_Home.getInstance().unbindFloatingWidgetService();
                }
            }
        }

    }

    public PassGenerator getPassGenerator() {
        if (passGenerator == null) {
            passGenerator = new PassGenerator();
        }
        return passGenerator;
    }

    public void setPassGenerator(PassGenerator passGenerator) {
        this.passGenerator = passGenerator;
    }

    /**
     * If the field was cleared, the main-looper handler is recreated, so callers always get a
     * handler that posts to the UI thread.
     */
    public Handler getHandlerGroupListener(){
        if (handlerGroupListener == null) {
            handlerGroupListener = new Handler(Looper.getMainLooper());
        }
        return handlerGroupListener;
    }

    /**
     * Returns the same runnable object each time, so a task posted to a handler can be removed
     * again by passing this reference.
     */
    public Runnable getTaskUpdateMemberList() {
        return taskUpdateMemberList;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isOnFetchingProfile() {
        return onFetchingProfile;
    }

    public void setOnFetchingProfile(boolean onFetchingProfile) {
        this.onFetchingProfile = onFetchingProfile;
    }

    /**
     * When the field is null, a fresh client is returned but not stored, so each such call gets
     * its own instance.
     */
    public NgobrolChatApi getNgobrolChatApi() {
        return ngobrolChatApi == null ? new NgobrolChatApi() : ngobrolChatApi;
    }

    public void setNgobrolChatApi(NgobrolChatApi ngobrolChatApi) {
        this.ngobrolChatApi = ngobrolChatApi;
    }


    /**
     * Display.getSize fills the point with the default display's width and height in pixels; this
     * returns x, and getScreenHeight repeats the same steps to return y.
     */
    public int getScreenWidth(Context context){


        WindowManager wm = (WindowManager) getContext().getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x;

    }

    public int getScreenHeight(Context context){


        WindowManager wm = (WindowManager) getContext().getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

}
