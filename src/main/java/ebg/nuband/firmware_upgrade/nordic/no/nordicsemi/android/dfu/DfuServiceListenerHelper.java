package ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu;

import android.content.Context;

import no.nordicsemi.android.dfu.DfuProgressListener;

/**
 * The Nordic DFU library's listener helper under the package the app imports: it turns the
 * service's progress and error broadcasts into listener calls.
 */
public class DfuServiceListenerHelper {

    /**
     * Forwards unchanged to the library helper.
     */
    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        no.nordicsemi.android.dfu.DfuServiceListenerHelper.registerProgressListener(context, listener);
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        // Pass the same listener instance that was registered.
        no.nordicsemi.android.dfu.DfuServiceListenerHelper.unregisterProgressListener(context, listener);
    }
}
