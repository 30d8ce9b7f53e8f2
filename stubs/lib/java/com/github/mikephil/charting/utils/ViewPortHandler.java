// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.ViewPortHandler (the library is served nowhere here).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of a chart, in pixels, where its data is drawn; handed to value formatters. */
public class ViewPortHandler {

    /**
     * Never resized here, unlike the library, where it follows the chart's size.
     */
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
