// Stand-in for Fabric's io.fabric.sdk.android.Kit (crash and analytics reporting is not rebuilt here).
package io.fabric.sdk.android;

/** A reporting kit handed to Fabric.with. */
public abstract class Kit {
}
