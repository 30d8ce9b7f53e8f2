package ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu;

/**
 * The Nordic DFU library's log listener under the package the app imports.
 */
public interface DfuLogListener extends no.nordicsemi.android.dfu.DfuLogListener {
}
