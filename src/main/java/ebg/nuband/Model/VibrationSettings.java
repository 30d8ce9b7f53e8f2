/*
 * Groups one module's vibration setup: a module name and id with a VibrationMode and a
 * VibrationCount. Both objects are held by reference, so changing one through its setters after
 * passing it in also changes what this settings object reports. Java serialization of this object
 * writes both referenced objects with it.
 */
package ebg.nuband.Model;

import java.io.Serializable;

public class VibrationSettings implements Serializable{
    /**
     * Leaves moduleId at 0; set it afterwards with setModuleId.
     */
    public VibrationSettings(String moduleName, VibrationMode vibrationMode, VibrationCount vibrationCount){
        this.vibrationMode = vibrationMode;
        this.vibrationCount = vibrationCount;
        this.moduleName = moduleName;
    }

    public VibrationSettings(){

    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    int moduleId;

    public VibrationMode getVibrationMode() {
        return vibrationMode;
    }

    public void setVibrationMode(VibrationMode vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    public VibrationCount getVibrationCount() {
        return vibrationCount;
    }

    public void setVibrationCount(VibrationCount vibrationCount) {
        this.vibrationCount = vibrationCount;
    }

    VibrationMode vibrationMode;
    VibrationCount vibrationCount;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    String moduleName;

}
