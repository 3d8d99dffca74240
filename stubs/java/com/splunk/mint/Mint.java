// Stand-in for Splunk Mint (analytics): events go to the Android log only.
package com.splunk.mint;

import android.util.Log;

public final class Mint {
    private Mint() {
    }

    public static void logEvent(String eventName, MintLogLevel level) {
        Log.println(level.priority, "Mint", eventName);
    }
}
