package ebg.nuband.Model;

/**
 * One daily drink reminder: its notification id, the time of day and the text shown.
 */
public class ReminderModel {
    /**
     * Set once by the constructor; there are no setters.
     */
    private int id;
    private int hour;
    private int min;
    private String message;

    public ReminderModel(int id, int hour, int min, String message) {
        this.id = id;
        this.hour = hour;
        this.min = min;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public String getMessage() {
        return message;
    }
}
