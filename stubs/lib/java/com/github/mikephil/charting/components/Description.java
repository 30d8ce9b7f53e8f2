// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Description (the library is served nowhere here).
package com.github.mikephil.charting.components;

/** The chart's description text; the app only switches it off, and this stand-in has no text to draw. */
public class Description extends ComponentBase {
}
