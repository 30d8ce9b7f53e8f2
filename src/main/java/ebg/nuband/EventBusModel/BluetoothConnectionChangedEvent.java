package ebg.nuband.EventBusModel;

/**
 * Posted when the band's Bluetooth link changes; the name is a BluetoothDevice action such as
 * ACTION_ACL_CONNECTED.
 */
public class BluetoothConnectionChangedEvent {
    private String eventName;

    /**
     * The name is kept exactly as given, with no check against the BluetoothDevice actions.
     */
    public BluetoothConnectionChangedEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
