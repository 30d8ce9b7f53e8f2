// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.PieEntry (the library is served nowhere here).
package com.github.mikephil.charting.data;

/** A pie slice: its value (kept as y), its label and any attached object. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0, value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
