/*
 * Mutable record set through setters. bandAddress has no getter, and date is kept as text, so a
 * yyyyMMdd string is stored without any check.
 */
package ebg.nuband.Model;

/**
 * The steps goal of one day (yyyyMMdd) for one band.
 */
public class StepsGoalModel {
    private String date;
    private int steps;
    private String bandAddress;

    public StepsGoalModel() {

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

    public void setBandAddress(String bandAddress) {
        this.bandAddress = bandAddress;
    }
}
