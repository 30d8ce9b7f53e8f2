package com.melsavia.android_melsavia_ble.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melsavia.android_melsavia_ble.bluetooth.task.NewAgreementBackgroundThreadManager;
import com.melsavia.android_melsavia_ble.bluetooth.task.WriteOneDataTask;
import com.melsavia.android_melsavia_ble.common.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress of a full data sync driven by the band's 0x08 address table: which record types are
 * still to come, how many records have arrived, and the progress broadcast. Idle (every tick
 * returns at once) unless a sync is running.
 */
class SyncData {

    /**
     * Only instance; getInstance is synchronized, but the fields are not guarded.
     */
    private static SyncData instance;
    private boolean needProgress;
    private boolean syncDataInfo;
    // per record type: start address, record count, end address
    private final int[] add28 = new int[3], add51 = new int[3], add53 = new int[3];
    /**
     * Keyed by command byte (0x28, 0x51, 0x53). The values are clones, so setters called for a
     * later table do not change a sync that is running.
     */
    private final Map<Integer, int[]> pending = new HashMap<Integer, int[]>();
    private int total;
    private int received;
    /**
     * Main-looper handler, so the 0x29 timeout runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sync29Timeout = new Runnable() {
        @Override
        public void run() {
            stopSyncData(1);
        }
    };

    static synchronized SyncData getInstance() {
        if (instance == null) {
            instance = new SyncData();
        }
        return instance;
    }

    boolean isNeedProgress() {
        return needProgress;
    }

    boolean isSyncDataInfo() {
        return syncDataInfo;
    }

    void clear() {
        // Resets only the three tables. pending keeps its own copies.
        for (int[] a : new int[][]{add28, add51, add53}) {
            a[0] = a[1] = a[2] = 0;
        }
    }

    void setStarAdd28(int v) { add28[0] = v; }
    void setRange28(int v) { add28[1] = v; }
    void setEndAdd28(int v) { add28[2] = v; }
    void setStarAdd51(int v) { add51[0] = v; }
    void setRange51(int v) { add51[1] = v; }
    void setEndAdd51(int v) { add51[2] = v; }
    void setStarAdd53(int v) { add53[0] = v; }
    void setRange53(int v) { add53[1] = v; }
    void setEndAdd53(int v) { add53[2] = v; }

    /**
     * The types with records to fetch.
     */
    void initMap() {
        pending.clear();
        // A type with no records is left out. It is never requested and never holds back the end
        // of the sync.
        if (add28[1] > 0) pending.put(0x28, add28.clone());
        if (add51[1] > 0) pending.put(0x51, add51.clone());
        if (add53[1] > 0) pending.put(0x53, add53.clone());
    }

    void save() {
        total = 0;
        received = 0;
        for (int[] a : pending.values()) {
            // Progress base. For example, counts 10, 5 and 0 give total 15, so 6 records received
            // show 40.
            total += a[1];
        }
    }

    /**
     * Asks the band for the current totals (0x29, with a 10 s timeout) and each pending record type
     * from its start address.
     */
    void syncData() {
        WristBandDevice device = WristBandDevice.getInstance(null);
        send(device.setWristBand_3BVersion_DialydataCurr(1));
        // Ends the sync with stopSyncData(1) after 10 s unless removeSync29DataTimeTask cancels it
        // first.
        handler.postDelayed(sync29Timeout, 10000);
        // Only the 0x28 request carries a start address. 0x51 and 0x53 are asked for without one.
        if (pending.containsKey(0x28)) send(device.setWristBand_3BVersion_Dialydata(1, true, add28[0]));
        if (pending.containsKey(0x51)) send(device.syncHeartRateData(1));
        if (pending.containsKey(0x53)) send(device.syncHeartRateHoursData(1));
    }

    void setNowAdd28(int index, boolean isEnd) { tick(0x28, isEnd); }
    void setNowAdd51(int index, boolean isEnd) { tick(0x51, isEnd); }
    void setNowAdd53(int index, boolean isEnd) { tick(0x53, isEnd); }

    void removeSync29DataTimeTask() {
        handler.removeCallbacks(sync29Timeout);
    }

    /**
     * Ends the sync once no record type is pending.
     */
    void judgeStopSyncData() {
        if (syncDataInfo && pending.isEmpty()) {
            stopSyncData(0);
        }
    }

    void stopSyncData(int type) {
        syncDataInfo = false;
        pending.clear();
        removeSync29DataTimeTask();
        // Both a normal end (0) and a timeout (1) report 100.
        broadcast(100f);
    }

    private void tick(int type, boolean isEnd) {
        // Frames arriving outside a sync, or after it stopped, do not move progress.
        if (!syncDataInfo) {
            return;
        }
        // The end marker removes the type and is not counted as a record.
        if (isEnd) {
            pending.remove(type);
        } else {
            received++;
        }
        // total 0 reports 100 at once. min caps progress when more records arrive than the table
        // announced.
        broadcast(total == 0 ? 100f : Math.min(100f, received * 100f / total));
    }

    private void send(byte[] frame) {
        NewAgreementBackgroundThreadManager.getInstance().addTask(new WriteOneDataTask(null, frame));
    }

    private void broadcast(float progress) {
        Context context = WristBandDevice.getInstance(null).getContext();
        // Without a context set through getInstance, progress is not broadcast.
        if (context != null) {
            context.sendBroadcast(new Intent(Constants.INTENT_SYNC_DATA).putExtra(Constants.EXTRA_SYNC_DATA_PORGRESS, progress));
        }
    }
}
