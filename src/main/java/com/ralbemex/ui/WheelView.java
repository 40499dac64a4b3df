/*
 * Draws itemNumberShow rows around the selected one and moves the selection as the finger drags.
 * offset holds how far the rows sit from rest; each move adds the finger's travel, and past half a
 * row the selection steps and offset is corrected by whole rows, except at the list ends, where
 * the selection is clamped and offset keeps growing until release. Listeners hear each step
 * through onItemScrolled and the row on release through onItemSelected.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralbemex.util.CommonUtils;

import java.util.ArrayList;

/**
 * A vertical picker wheel: the middle row is the selection. A drag scrolls the rows and, on
 * release, the nearest row settles in the middle.
 */
public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private ArrayList<String> data = new ArrayList<String>();
    /**
     * Rows the view is tall; 5 by default.
     */
    private int itemNumberShow = 5;
    private int selected;
    /** How far the rows are dragged from the selected one, in pixels. */
    private float offset;
    private float lastY;
    private WheelSelectListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = CommonUtils.dpToPx(context, 40);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // Keeps the selection inside a shorter list; an empty list leaves 0, which getSelectedText
        // guards with its empty check.
        if (selected >= this.data.size()) {
            selected = 0;
        }
        requestLayout();
        invalidate();
    }

    /** Selects the row; an index outside the list is ignored. */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    public int getListSize() {
        return data.size();
    }

    public void setItemNumberShow(int count) {
        itemNumberShow = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed by the row count, e.g. 5 rows of 40dp, whatever the height spec
        // says.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                itemHeight * itemNumberShow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking the drag once it starts on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Rows passed so far, rounded: dragging up 50px with 40px rows gives -(-50)/40 =
                // 1.25, so one step down the list.
                int moved = Math.round(-offset / itemHeight);
                // Clamped to the list, so at the ends the step is dropped.
                int index = Math.max(0, Math.min(data.size() - 1, selected + moved));
                if (index != selected) {
                    // Adds back the rows stepped so the drawing does not jump: -50 becomes -10 in
                    // the example.
                    offset += (index - selected) * itemHeight;
                    selected = index;
                    if (listener != null) {
                        listener.onItemScrolled(selected, getSelectedText());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight to the selected row, with no settling animation.
                offset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onItemSelected(selected, getSelectedText());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // One extra row on each side lets rows slide in at the edges while dragging; with 5 shown,
        // 3 above and 3 below are drawn.
        int half = itemNumberShow / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Row i sits whole rows from the center, shifted by the drag.
            float y = centerY + (i - selected) * itemHeight + offset;
            boolean current = i == selected;
            paint.setColor(current ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            paint.setTextSize(itemHeight * (current ? 0.45f : 0.38f));
            // Subtracting half of ascent plus descent centers the text vertically on y.
            canvas.drawText(data.get(i), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface WheelSelectListener {
        void onItemScrolled(int index, String text);

        void onItemSelected(int index, String text);
    }
}
