package ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu;

/**
 * The Nordic DFU library's service (no.nordicsemi.android:dfu) under the package the app imports.
 */
public abstract class DfuBaseService extends no.nordicsemi.android.dfu.DfuBaseService {
}
