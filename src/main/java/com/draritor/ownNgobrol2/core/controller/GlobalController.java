/*
 * Resolves string resources and shows toasts through the application context, so callers need no
 * Context of their own.
 */
package com.draritor.ownNgobrol2.core.controller;

import android.widget.Toast;

import com.draritor.ownNgobrol2.App;

public class GlobalController {
    private static Toast toast;

    public static String getString(int resource_id) {
        return App.getContext().getString(resource_id);
    }

    public static void showToast(String value, int delay){
        // A new toast is made only when none exists yet or the last one is no longer on screen;
        // otherwise this message is dropped.
        if (null == toast || !toast.getView().isShown()) {
            toast = Toast.makeText(App.getContext(), value, delay);
            toast.show();
        }
    }

}
