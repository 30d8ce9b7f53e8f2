package ebg.nuband.EventBusModel;

/**
 * Posted when a reconnection to the band starts (true) or ends (false).
 */
public class DeviceReconnectionEvent {
    /**
     * Fixed at construction with no setter, so a posted event cannot change.
     */
    private boolean reconnectionStarted;

    public DeviceReconnectionEvent(boolean reconnectionStarted) {
        this.reconnectionStarted = reconnectionStarted;
    }

    public boolean isReconnectionStarted() {
        return reconnectionStarted;
    }
}
