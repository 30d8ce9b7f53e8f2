// Stand-in for Fabric's io.fabric.sdk.android.Fabric (crash and analytics reporting is not rebuilt here).
package io.fabric.sdk.android;

import android.content.Context;

/** Starts reporting kits; the reporting services are outside this project, so nothing is started. */
public class Fabric {

    /**
     * Does nothing here, while Fabric itself starts the given kits.
     */
    public static void with(Context context, Kit... kits) {
    }
}
