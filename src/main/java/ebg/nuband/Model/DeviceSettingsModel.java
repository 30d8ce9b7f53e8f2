package ebg.nuband.Model;

/**
 * Gson target for the band's settings JSON (the SDK's DeviceSetting) and for the copy kept under
 * "setting_information", so the field names are the JSON keys. Switches are 1 for on, 0 for off.
 */
public class DeviceSettingsModel {
    /**
     * A key missing from the JSON leaves its field at 0, which reads as off.
     */
    private int light;
    private int gesture;
    private int is24Hour;
    private int autoSleep;
    /**
     * screen, is_dd_mm_format, autoHr and canFindPhone have no setters, so only Gson fills them.
     */
    private int screen;
    private int language;
    private int is_dd_mm_format;
    private int autoHr;
    private int canFindPhone;

    public DeviceSettingsModel() {

    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getGesture() {
        return gesture;
    }

    public void setGesture(int gesture) {
        this.gesture = gesture;
    }

    public int getIs24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(int is24Hour) {
        this.is24Hour = is24Hour;
    }

    public int getAutoSleep() {
        return autoSleep;
    }

    public void setAutoSleep(int autoSleep) {
        this.autoSleep = autoSleep;
    }

    public int getScreen() {
        return screen;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getIs_dd_mm_format() {
        return is_dd_mm_format;
    }

    public int getAutoHr() {
        return autoHr;
    }

    public int getCanFindPhone() {
        return canFindPhone;
    }
}
