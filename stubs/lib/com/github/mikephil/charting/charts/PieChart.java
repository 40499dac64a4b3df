// Stand-in for MPAndroidChart's PieChart (a chart renderer, not served on a registry): a plain
// view that takes the app's calls and draws each slice in its colour with the centre text, and the
// legend (a square in each slice's colour and its label) right of the chart centre.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private String centerText = "";
    private float rotationAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * These setters keep nothing in this stub, so the hole, transparent circle, description,
     * percent values, touch and rotation gestures change nothing here, unlike MPAndroidChart's
     * PieChart, which applies each of them.
     */
    public void setHoleColorTransparent(boolean transparent) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDescription(String description) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * The durations are ignored and the chart is only redrawn, unlike MPAndroidChart, which
     * animates it over the given milliseconds.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        List<String> labels = data.getXVals();
        paint.setTextSize(legend.getTextSize() * getResources().getDisplayMetrics().density);
        float square = paint.getTextSize();
        float legendWidth = 0;
        for (String label : labels) {
            legendWidth = Math.max(legendWidth, square + legend.getXEntrySpace() + paint.measureText(label));
        }
        float chartWidth = getWidth() - legendWidth - 2 * legend.getXEntrySpace();
        float size = Math.min(chartWidth, getHeight()) * 0.9f;
        RectF box = new RectF((chartWidth - size) / 2, (getHeight() - size) / 2,
                (chartWidth + size) / 2, (getHeight() + size) / 2);
        float rowHeight = square + legend.getYEntrySpace();
        float x = chartWidth + legend.getXEntrySpace();
        float top = box.centerY() - (labels.size() * rowHeight - legend.getYEntrySpace()) / 2;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            float rowTop = top + i * rowHeight;
            paint.setColor(colorAt(colors, i));
            canvas.drawRect(x, rowTop, x + square, rowTop + square, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), x + square + legend.getXEntrySpace(),
                    rowTop + square - paint.descent(), paint);
        }
        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? 360f * entries.get(i).getVal() / total : 0;
            paint.setColor(colorAt(colors, i));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        // The white hole is always drawn with a radius of a quarter of the pie's width, whatever
        // setHoleRadius or setDrawHoleEnabled were given, unlike MPAndroidChart, which follows
        // those settings.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(box.centerX(), box.centerY(), size / 4, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 14);
        float y = box.centerY();
        for (String line : centerText.split("\n")) {
            canvas.drawText(line, box.centerX(), y, paint);
            y += paint.getTextSize() * 1.2f;
        }
    }

    /** The colour of slice (and legend entry) i; grey when the app gave none. */
    private static int colorAt(List<Integer> colors, int i) {
        return colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size());
    }
}
