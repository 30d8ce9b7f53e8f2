package ebg.nuband.Listener;

import com.melsavia.android_melsavia_ble.model.WristBand;

/**
 * Scan results and connection changes from MainDataCallback.
 */
public interface ScanningDeviceListener {
    /**
     * Required, unlike onDeviceConnected, so every scanner must handle found devices.
     */
    void onNewDeviceFound(WristBand wristBand);

    /**
     * A no-op unless overridden, as not every scanner (HomeFragment) wants connection changes.
     */
    default void onDeviceConnected(boolean isConnected) {
    }
}
