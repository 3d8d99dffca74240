// Stand-in for Fabric (io.fabric.sdk.android.Fabric): with(...) keeps the kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) singleton = new Fabric(kits);
        }
        return singleton;
    }
}
