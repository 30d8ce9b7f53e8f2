// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.highlight.Highlight (the library is served nowhere here).
package com.github.mikephil.charting.highlight;

/**
 * A touched value: which data set, which entry of it, and which segment of a stacked bar (-1 when
 * none, or when the whole bar is highlighted).
 */
public class Highlight {

    private final int dataSetIndex;
    private final int entryIndex;
    private final int stackIndex;

    /**
     * The library builds a Highlight from x and y values, not from an entry index.
     */
    public Highlight(int dataSetIndex, int entryIndex, int stackIndex) {
        this.dataSetIndex = dataSetIndex;
        this.entryIndex = entryIndex;
        this.stackIndex = stackIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    /** True when both name the same value; tapping a highlighted value again clears it. */
    public boolean same(Highlight other) {
        return other != null && other.dataSetIndex == dataSetIndex && other.entryIndex == entryIndex
                && other.stackIndex == stackIndex;
    }
}
