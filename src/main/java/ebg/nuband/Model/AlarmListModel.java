package ebg.nuband.Model;

/**
 * One alarm slot of the band as stored in NubandAlarmDetail. Status 0 means deleted, 1 active and
 * 2 deactivated. The week byte holds one bit per day (Sunday at bit 0 up to Monday at bit 6).
 */
public class AlarmListModel {
    private int alarmid;
    /**
     * Sunday alone is 1 (bit 0) and Monday alone is 64 (bit 6). Bit 7 is unused, so values stay
     * within 0 to 127.
     */
    private byte week;
    private int hours;
    private int minute;
    private String message;
    /**
     * Starts at 0, which means deleted, until it is set.
     */
    private int status;

    public AlarmListModel() {

    }

    /**
     * Minute comes before hours, the order the callers pass them in.
     */
    public AlarmListModel(int minute, int hours, String message, byte week) {
        // alarmid and status stay 0 here, so a new alarm reads as deleted until setStatus is
        // called.
        this.minute = minute;
        this.hours = hours;
        this.message = message;
        this.week = week;
    }

    public int getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

    public byte getWeek() {
        return week;
    }

    public void setWeek(byte week) {
        this.week = week;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
