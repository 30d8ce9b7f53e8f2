/*
 * Logs the sync progress value carried in a broadcast extra, using 0 when the extra is absent;
 * NotificationService registers it for the sync-data action.
 */
package ebg.nuband.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SyncProgressReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        float percent = intent.getFloatExtra("com.melsavia.android_melsavia_ble.common.EXTRA_SYNC_DATA_PORGRESS", 0);
        Log.e("Progress", "Progress : --> " + percent);

    }

}
