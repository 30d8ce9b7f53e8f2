package ebg.nuband.Model;

import java.io.Serializable;

/**
 * Named vibration mode with an id and the value sent to the band. It is Serializable because it
 * travels inside VibrationSettings.
 */
public class VibrationMode implements Serializable {
    /**
     * 0 means the mode is not stored yet, which is how the two-argument constructor leaves it.
     */
    private int modeId;
    private String modeName;
    private int modeValue;

    /**
     * Leaves modeId at 0; the database gives the id.
     */
    public VibrationMode(String modeName, int modeValue) {
        this.modeName = modeName;
        this.modeValue = modeValue;
    }

    /**
     * Every field starts null or 0 until the setters fill it.
     */
    public VibrationMode() {

    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public int getModeValue() {
        return modeValue;
    }

    public void setModeValue(int modeValue) {
        this.modeValue = modeValue;
    }
}
