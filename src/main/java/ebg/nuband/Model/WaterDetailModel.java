package ebg.nuband.Model;

/**
 * One drink: the amount in ml, the day (yyyyMMdd) and the time (HHmmss).
 */
public class WaterDetailModel {
    /**
     * Has a setter but no getter.
     */
    private int id;
    private int data;
    private String date;
    /**
     * Zero-padded HHmmss text sorts in time order within one day.
     */
    private String time;

    public WaterDetailModel() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
