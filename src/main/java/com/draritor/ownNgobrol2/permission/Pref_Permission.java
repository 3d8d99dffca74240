package com.draritor.ownNgobrol2.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps two permission flags in a private preferences file. Both read false until written.
 */
public class Pref_Permission {

    // Sharedpref file name
    private static final String PREF_NAME = "Ngobrol_Permission";

    // All Shared Preferences Keys
    private static final String KEY_HAS_GRANTED = "hasGranted";
    private static final String KEY_HAS_NEVER_ASK_AGAIN = "hasNeverAskAgain";

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Constructor
    public Pref_Permission(Context context) {
        this._context = context;
        // Mode 0 equals Context.MODE_PRIVATE.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setHasGranted(boolean hasGrant) {
        // Storing hasGranted value to the shared preferences
        editor = pref.edit();
        editor.putBoolean(KEY_HAS_GRANTED, hasGrant);
        // apply() writes to disk asynchronously, but reads through pref see the new value at once.
        editor.apply();
    }

    public boolean hasGranted() {
        return pref.getBoolean(KEY_HAS_GRANTED, false);
    }

    public void setHasNeverAskAgain(boolean hasNeverAskAgain) {
        // Storing hasNeverAskAgain value to the shared preferences
        editor = pref.edit();
        // Stored separately from hasGranted, so the two flags can be set independently.
        editor.putBoolean(KEY_HAS_NEVER_ASK_AGAIN, hasNeverAskAgain);
        editor.apply();
    }

    public boolean hasNeverAskAgain() {
        return pref.getBoolean(KEY_HAS_NEVER_ASK_AGAIN, false);
    }
}
