package com.draritor.ownNgobrol2.service;

import android.content.Context;

import com.draritor.ownNgobrol2.module.general.AppController;

/**
 * The login screens' name for the app-wide Volley queue.
 */
public class MySingleton {

    public static AppController getInstance(Context context) {
        return AppController.getInstance(context);
    }
}
