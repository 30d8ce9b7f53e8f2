package ebg.nuband.Listener;

import com.melsavia.android_melsavia_ble.model.Result;

/**
 * Receives the data the band sends back; MainDataCallback hands each result to the screen set as
 * its caller.
 */
public interface BandDataListener {
    /**
     * type says which kind of data the result carries.
     */
    void getResultData(int type, Result result);
}
