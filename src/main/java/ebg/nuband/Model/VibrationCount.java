/*
 * Pairs a vibration count value with a display name and an id. The fields are declared after their
 * accessors and are package-private, so code in the same package can also reach them directly.
 */
package ebg.nuband.Model;

import java.io.Serializable;

public class VibrationCount implements Serializable{


    /**
     * Leaves countId at 0; note that the three-argument constructor below takes the value before
     * the name.
     */
    public VibrationCount(String countName, int countValue) {
        this.countName = countName;
        this.countValue = countValue;
    }

    public VibrationCount(int countId, int countValue, String countName) {
        this.countId = countId;
        this.countValue = countValue;
        this.countName = countName;
    }

    public VibrationCount(){

    }

    public int getCountId() {
        return countId;
    }

    public void setCountId(int countId) {
        this.countId = countId;
    }

    int countId;

    public int getCountValue() {
        return countValue;
    }

    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }

    int countValue;


    public String getCountName() {
        return countName;
    }

    public void setCountName(String countName) {
        this.countName = countName;
    }

    String countName;



}
