/*
 * A single callback, doRefresh, which takes the flag the caller passes as dataReceived.
 */
package ebg.nuband.Listener;

public interface DataRefreshListener {
    void doRefresh(boolean dataReceived);
}
