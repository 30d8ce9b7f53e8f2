/*
 * An event class with no fields, so only its type carries meaning.
 */
package ebg.nuband.EventBusModel;

public class ExtendReconnectionEvent {
}
