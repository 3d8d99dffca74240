package com.draritor.ownNgobrol2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command. Robolectric is the host: it creates the App and the launcher
 * activity from the manifest. This runner does the rest of the host's part and no more: it grants
 * the permissions the app asks for, creates each activity the app starts, and prints every screen
 * it reaches (the activity or dialog and its visible texts). A dialog is answered with its
 * positive button, as a user going forward would.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        run(launcher, 10);
    }

    /** Starts the intent and follows the activities it leads to, printing and returning each one. */
    public static List<Activity> run(Intent intent, int maxScreens) {
        List<Activity> screens = new ArrayList<>();
        while (intent != null && screens.size() < maxScreens) {
            if (resolve(intent) == null) {
                System.out.println("== leaves the app: " + intent);
                break;
            }
            Activity activity = start(intent);
            screens.add(activity);
            System.out.println(describe(activity));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println(describe(dialog));
                press(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            intent = nextStarted(20000);
        }
        return screens;
    }

    /** Creates and resumes the activity the intent names, granting what it asks for. */
    public static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(resolve(intent), intent).setup().get();
        settle();
        grantRequestedPermissions(activity);
        return activity;
    }

    /** The app's activity class the intent leads to, resolved as the system would, or null. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication()
                    .getPackageManager().resolveActivity(intent, 0);
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info != null ? info.activityInfo.name : null;
            return name == null ? null : (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void grantRequestedPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** Runs the main looper until background work started by the app has come back. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every wait of the tests allows SLOW times the time it was measured with here, for a shared
     * machine several times slower; each returns as soon as its condition holds.
     */
    public static final int SLOW = 5;

    /** Waits up to the given time (times SLOW) for the app to start an activity. */
    public static Intent nextStarted(long millis) {
        long end = System.currentTimeMillis() + millis * SLOW;
        do {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The system's permission dialog is answered by grantRequestedPermissions.
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
            settle();
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public static void press(Dialog dialog, int which) {
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        settle();
    }

    public static String describe(Activity activity) {
        return "== " + activity.getClass().getName() + "\n" + texts(activity.getWindow().getDecorView());
    }

    public static String describe(Dialog dialog) {
        return "== dialog\n" + texts(dialog.getWindow().getDecorView());
    }

    /** The visible texts of a view tree, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
