package ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu;

/**
 * The Nordic DFU library's progress listener adapter under the package the app imports.
 */
public class DfuProgressListenerAdapter extends no.nordicsemi.android.dfu.DfuProgressListenerAdapter {
}
