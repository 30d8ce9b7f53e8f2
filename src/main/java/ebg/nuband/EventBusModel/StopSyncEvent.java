package ebg.nuband.EventBusModel;

/**
 * Tells the home screen to stop (true) or allow (false) syncing with the band.
 */
public class StopSyncEvent {
    /**
     * Fixed at construction with no setter, so a posted event cannot change.
     */
    private boolean stopSync;

    public StopSyncEvent(boolean stopSync) {
        this.stopSync = stopSync;
    }

    public boolean isStopSync() {
        return stopSync;
    }
}
