package ebg.nuband.Model;

import java.io.Serializable;

/**
 * One sport's totals for a day or range: calories, active minutes, count and steps. View type 1
 * is a padding card, 2 a sport card. It travels to the share screen as a Serializable extra.
 */
public class SportsAllActivityDataModel implements Serializable {
    private int view_type;
    private int sport_type;
    /**
     * Active minutes, the same unit as Detail_data.activity.
     */
    private int activity;
    private int count;
    private int steps;
    private double calorie;

    /**
     * view_type is 0 here, which is neither card type 1 nor 2, until setView_type is called.
     */
    public SportsAllActivityDataModel() {

    }

    /**
     * Sets only the view type. Sport type and all totals stay 0.
     */
    public SportsAllActivityDataModel(int viewType) {
        this.view_type = viewType;
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
}
