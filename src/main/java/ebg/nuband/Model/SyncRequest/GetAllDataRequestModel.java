package ebg.nuband.Model.SyncRequest;

/**
 * Request body asking the server for the user's stored data; sync_all is passed as given.
 */
public class GetAllDataRequestModel {
    /**
     * Both fields stay 0 unless set, and there are no getters.
     */
    private int sync_all;
    private int user_id;

    public void setSync_all(int sync_all) {
        this.sync_all = sync_all;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
