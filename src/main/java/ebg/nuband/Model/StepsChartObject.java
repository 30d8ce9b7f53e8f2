package ebg.nuband.Model;

/**
 * The data behind one steps bar: the day (yyyyMMdd), the steps walked and the goal in force.
 */
public class StepsChartObject {
    private String date;
    private int steps;
    /**
     * The goal in force on that day, so bars for different days can be measured against different
     * goals.
     */
    private int target;

    public StepsChartObject() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
