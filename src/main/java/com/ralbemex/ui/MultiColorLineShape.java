/*
 * Draws a horizontal line across the shape's width at its vertical middle, split into equal
 * segments with one colour per segment in array order.
 */
package com.ralbemex.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class MultiColorLineShape extends Shape {
    private float strokeWidth;
    private int[] colors;
    public MultiColorLineShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int count = colors.length;
        // With 4 colours, each segment spans a quarter, so on a 200-wide shape they run 0-50,
        // 50-100, 100-150 and 150-200. An empty array draws nothing.
        float length = 1.0f / count;
        paint.setStrokeWidth(strokeWidth);
        float startX;
        float startY;
        float endX;
        float endY;
        int index = 0;
        for (int color : colors) {
            paint.setColor(color);
            startX = index * length * getWidth();
            startY = getHeight() / 2.0f;
            index++;
            endX = getWidth() * (index * length);
            endY = getHeight() / 2.0f;
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }
}
