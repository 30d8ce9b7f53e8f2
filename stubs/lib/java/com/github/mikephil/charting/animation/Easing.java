// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.animation.Easing (the library is served nowhere here).
package com.github.mikephil.charting.animation;

/** Names of the easing curves a chart animation may use. */
public class Easing {

    /**
     * The library offers many more curves.
     */
    public enum EasingOption {
        EaseInOutQuad
    }
}
