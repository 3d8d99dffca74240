/*
 * Reports each subclass's foreground state to App: resume marks the app active and records this
 * activity as current, and pause marks it inactive. Destroy clears the current-activity reference
 * only while it still points here.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.draritor.ownNgobrol2.App;

public class Act_Base extends AppCompatActivity {

    private final String TAG = "LogX Act_Base";

    @Override
    protected void onResume() {
        super.onResume();
        App.getContext().setActive(true);
        App.getContext().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getContext().setActive(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCurrentActivity();
    }



    private void clearCurrentActivity() {
        Activity currentActivity = App.getContext().getCurrentActivity();
        // The identity check keeps a newer activity, already resumed before this one is destroyed,
        // from being erased.
        if (currentActivity != null && currentActivity.equals(this)) {
            App.getContext().setCurrentActivity(null);
        }
    }
}
