// Stand-in for MPAndroidChart's PieData (not served on a registry): labels by x index and one
// data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /**
     * Ignored. MPAndroidChart sizes value labels.
     */
    public void setValueTextSize(float size) {
    }
}
