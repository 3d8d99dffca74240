// Stand-in for Crashlytics (crash reporting kit for Fabric): a no-op kit, no report is sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
