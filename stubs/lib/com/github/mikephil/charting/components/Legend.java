// Stand-in for MPAndroidChart's Legend (not served on a registry): the settings the app makes,
// kept for PieChart to draw the legend with.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * MPAndroidChart's enum has many more positions.
     */
    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER
    }

    private float textSize = 9f;
    private float xEntrySpace = 6f;
    private float yEntrySpace;

    /** In dp, as the app gives it. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    /** RIGHT_OF_CHART_CENTER is the only position, and where PieChart draws the legend. */
    public void setPosition(LegendPosition position) {
    }

    /** In pixels, as the app gives it. */
    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
