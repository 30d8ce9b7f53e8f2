/*
 * Mutable record filled by setters after the no-arg constructor. goal_id can be set but has no
 * getter, and the other fields are plain ints read back unchanged.
 */
package ebg.nuband.Model;

/**
 * One sport goal row: the sport type, its target, the weekday bits and the date it holds for.
 */
public class SportsGoalModel {
    private int goal_id;
    private int goal_sport_type;
    private int goal_target;
    /**
     * One int carries all the weekdays as bits. This class keeps it as given and does not decode
     * which bit is which day.
     */
    private int goal_week_days;
    /**
     * The date is split into three ints with no check, so day 31 with month 2 is stored as is.
     */
    private int goal_day;
    private int goal_month;
    private int goal_year;

    public SportsGoalModel() {

    }

    public void setGoal_id(int goal_id) {
        this.goal_id = goal_id;
    }

    public int getGoal_sport_type() {
        return goal_sport_type;
    }

    public void setGoal_sport_type(int goal_sport_type) {
        this.goal_sport_type = goal_sport_type;
    }

    public int getGoal_target() {
        return goal_target;
    }

    public void setGoal_target(int goal_target) {
        this.goal_target = goal_target;
    }

    public int getGoal_week_days() {
        return goal_week_days;
    }

    public void setGoal_week_days(int goal_week_days) {
        this.goal_week_days = goal_week_days;
    }

    public int getGoal_day() {
        return goal_day;
    }

    public void setGoal_day(int goal_day) {
        this.goal_day = goal_day;
    }

    public int getGoal_month() {
        return goal_month;
    }

    public void setGoal_month(int goal_month) {
        this.goal_month = goal_month;
    }

    public int getGoal_year() {
        return goal_year;
    }

    public void setGoal_year(int goal_year) {
        this.goal_year = goal_year;
    }
}
