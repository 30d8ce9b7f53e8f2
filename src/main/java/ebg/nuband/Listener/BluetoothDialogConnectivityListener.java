package ebg.nuband.Listener;

/**
 * Told whether the user turned Bluetooth on from the system's enable request.
 */
public interface BluetoothDialogConnectivityListener {
    /**
     * This is false when the user declines the system's enable request.
     */
    void isBluetoothEnabled(boolean enabled);
}
