/*
 * Carries a vibration setting for a sync request: the user, a mode number, a count, an alias, and
 * the sync id and timestamp that the other sync request models also carry. Mode and count are
 * plain ints here, whereas VibrationSettings holds VibrationMode and VibrationCount objects.
 */
package ebg.nuband.Model.SyncRequest;

import java.io.Serializable;

public class VibrationSettingRequestModel implements Serializable{

    private int user_id;
    private int vibration_mode;
    private int vibration_count;
    /**
     * The only String field; no method checks it for null or empty.
     */
    private String alias;
    private int sync_id;
    private long timestamp;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }



    public int getVibration_mode() {
        return vibration_mode;
    }

    public void setVibration_mode(int vibration_mode) {
        this.vibration_mode = vibration_mode;
    }

    public int getVibration_count() {
        return vibration_count;
    }

    public void setVibration_count(int vibration_count) {
        this.vibration_count = vibration_count;
    }

    public int getSync_id() {
        return sync_id;
    }

    public void setSync_id(int sync_id) {
        this.sync_id = sync_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
