package ebg.nuband.Model;

/**
 * The drink water goal in ml that holds from one day (yyyyMMdd).
 */
public class WaterGoalModel {
    /**
     * yyyyMMdd text sorts in date order as a plain string, since every part has a fixed width.
     */
    private String date;
    private int target;

    public WaterGoalModel() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
