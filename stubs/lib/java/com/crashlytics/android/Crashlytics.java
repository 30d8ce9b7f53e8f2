// Stand-in for com.crashlytics.android.Crashlytics (crash reporting is not rebuilt here).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash reporting kit; accepted by Fabric.with and does nothing. */
public class Crashlytics extends Kit {
}
