/*
 * Tests the floating chat head once the user has left the app. With overlays allowed, the service
 * built by Robolectric is registered as the binding for FloatingChatService. An incoming message
 * then shows an unread count on the head, and a tap lists Tono. Opening Tono's chat shows his
 * messages and marks them read, and a reply is sent from the box. Back in the app, the chatroom
 * holds all three messages in order. Overlay views are found through the shadow window manager.
 */
package com.draritor.ownNgobrol2.service;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** With the app left, the chat head counts incoming chats and answers them. */
@RunWith(RobolectricTestRunner.class)
public class FloatingChatTest {

    /** The overlay window that holds the view id. */
    static View overlay(int id) {
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Searches every view added to the window manager and returns the first whose tree has the
        // id, else fails the test.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(id) != null) return v;
        }
        throw new AssertionError("no overlay");
    }

    @Test
    public void chatHeadShowsAndAnswersIncomingChats() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer tono = new ChatSession.Peer();
        ChatSession.login(me);
        App.getContext().dbContact.newContact("Tono", "", tono.phone);
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        FloatingChatService floating = Robolectric.buildService(FloatingChatService.class).create().get();
        // A bindService call for FloatingChatService then connects to this instance's binder,
        // which is why Act_Home can end up holding this very object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatingChatService.class),
                floating.onBind(new Intent()));

        ChatSession.leaveApp();
        until("chat head bound", () -> Act_Home.getInstance().getFloatingChatService() == floating);
        tono.send(me, "t1", "Lagi di mana?");
        View head = overlay(R.id.chathead_img);
        until("one chat unread", () -> LaunchApp.texts(head).contains("1"));

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart are sent to the head as a tap, so its own
        // touch handling decides what happens.
        head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 0, 0));
        LaunchApp.settle();
        RecyclerView contacts = (RecyclerView) overlay(R.id.contactsToChatListView).findViewById(R.id.contactsToChatListView);
        until("the avatar", () -> contacts.getChildCount() == 1);
        contacts.getChildAt(0).performClick();
        View box = overlay(R.id.avaChatBox);
        until("chat shown", () -> LaunchApp.texts(box).contains("Lagi di mana?"));
        // Opening the chat must also mark Tono's chats read, leaving no unread ones in the
        // database.
        until("Tono's chat read", () -> App.getContext().dbChat.getUnreadChat(tono.phone) == 0);

        tono.send(me, "t2", "Jadi datang?");
        until("second message in the open chat", () -> LaunchApp.texts(box).contains("Jadi datang?"));
        ((EditText) box.findViewById(R.id.input_message)).setText("Otw");
        box.findViewById(R.id.btn_send).performClick();
        // The peer's next received message, waited for by its body, must be the reply.
        assertEquals("Otw", tono.next("Otw").getBody());

        // back in the app, Tono's chat from the home list holds the reply after his messages
        ChatSession.openFromChatList();
        List<String> shown = new ArrayList<>();
        // Tono's messages carry type 0 and the reply type 1, as the expected list shows.
        for (NgobrolChat c : Fragment_Chatroom.getInstance().getArraylist()) shown.add(c.type + " " + c.content);
        assertEquals(Arrays.asList("0 Lagi di mana?", "0 Jadi datang?", "1 Otw"), shown);
    }
}
