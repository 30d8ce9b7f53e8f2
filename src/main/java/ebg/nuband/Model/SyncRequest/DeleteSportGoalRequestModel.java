/*
 * Carries the fields a sync request needs to delete one sport goal: the user, the sport type, a
 * sync id and a timestamp.
 */
package ebg.nuband.Model.SyncRequest;

import java.io.Serializable;

public class DeleteSportGoalRequestModel implements Serializable{
    private int user_id;
    private int sports_type_id;
    private int sync_id;
    private long timestamp;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * This accessor pair reads and writes the sports_type_id field, so code that serializes fields
     * directly sees the name sports_type_id, not sport_type.
     */
    public int getSport_type() {
        return sports_type_id;
    }

    public void setSport_type(int sport_type) {
        this.sports_type_id = sport_type;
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
}
