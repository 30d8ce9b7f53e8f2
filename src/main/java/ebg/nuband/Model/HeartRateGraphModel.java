package ebg.nuband.Model;

/**
 * Heart rate summary of one day or month: the sum and number of readings, their average, and the
 * lowest and highest reading. A min of 0 means no reading yet.
 */
public class HeartRateGraphModel {
    private String date;
    private int total;
    private int counts;
    /**
     * avg is stored rather than derived, so callers keep it consistent with total and counts. A
     * total of 420 over 6 readings gives 70.
     */
    private float avg;
    /**
     * This stays 0 until a reading arrives, so the first reading must replace it rather than be
     * compared with it.
     */
    private float min;
    private float max;

    public HeartRateGraphModel() {

    }

    /**
     * The date as yyyyMMdd.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }
}
