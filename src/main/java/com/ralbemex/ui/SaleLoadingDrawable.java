/*
 * Draws a loading mark inside the largest centered square of its bounds. Four filled letter boxes
 * slide together into one strip, then a single box holding the whole word changes shape while its
 * text grows. setProgress turns a progress value into moveOffset, tailOffset and extraTextSize,
 * and draw reads those fields plus the sizes that reset derives from the square set in
 * onBoundsChange. Only the View constructor sets view and animation: an endlessly restarting 1200
 * ms animation that start runs on that view and stop cancels.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ralbemex.util.CommonUtils;

public class SaleLoadingDrawable extends Drawable implements Animatable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;
    private RectF bounds = new RectF();
    /**
     * A quarter of the square's side, one slot per letter; a 400 px square gives 100.
     */
    private float segmentWidth = 0;
    /**
     * Derived as segmentWidth / 4, so 25 for a 400 px square; each folded box is twice this wide
     * and tall.
     */
    float letterSize = 0; // 每个文字的大小
    /**
     * Grows from 0 to letterSize in the first phase; once it equals letterSize, draw switches to
     * the single box.
     */
    float moveOffset = 0; // 过度移动的距离
    /**
     * Narrows the single box and makes it taller; setProgress keeps it at no more than letterSize
     * / 2.
     */
    float tailOffset = 0; // 边缝的偏移量

    View view;// 宿主View，即外部的View
    Animation animation;
    float progress; // 动画进度

    /**
     * Half a segment, so 50 for a 400 px square.
     */
    private int baseTextSize = 0;

    float extraTextSize = 0; // 额外放大的字体

    /**
     * 状态重置，所有相关的数据都回复到初始状态
     */
    final void reset() {
        // Example: a 400 px square gives segmentWidth 100, letterSize 25 and baseTextSize 50; an
        // empty square gives all zeros, which setProgress detects and retries.
        this.segmentWidth = (bounds.right-bounds.left) / 4;
        this.letterSize = segmentWidth / 4;
        this.moveOffset = 0;
        this.tailOffset = 0;
        this.baseTextSize = (int) (segmentWidth / 2);
        this.extraTextSize = 0;
    }

    /**
     * 更新进度，供内部动画过渡的时候使用
     * @param progress 当前动画的进度
     * @param total 动画过程的最大值
     */
    public void setProgress(float progress, float total) {
        // letterSize stays 0 until reset runs with non-empty bounds, so the first update after
        // layout derives the sizes; a later bounds change does not redo them.
        if (0 == letterSize) {
            reset();
        }
        // The first two thirds slide the letters: with total 1 the threshold is about 0.667, and
        // progress 0.333 gives moveOffset 0.5 × letterSize.
        if (progress <= total/1.5f) {
            this.tailOffset = 0;
            this.moveOffset = (progress/(total/1.5f)) * letterSize;
        } else if (progress <= total) {
            this.moveOffset = letterSize;
            // The last third is measured against two thirds, so the ratio runs from 0 up to 0.5 at
            // progress == total: (1 − 0.667) / 0.667 = 0.5. So tailOffset reaches at most
            // letterSize / 2, and the extra text size at most 3 dp in pixels.
            float offsetRatio = (progress-total/1.5f)/(total/1.5f);
            this.tailOffset = letterSize * offsetRatio;
            extraTextSize = (int) (offsetRatio * CommonUtils.dpToPx(context, 6));
        } else {
            // Progress past total changes nothing and skips the redraw.
            return;
        }

        invalidateSelf();
    }

    public SaleLoadingDrawable(Context context) {
        this.context = context;
        // When built from a Context, bounds are still empty here, so the sizes stay 0 until
        // setProgress.
        reset();
    }

    public SaleLoadingDrawable(View view) {
        this.view = view;
        if (this.view == null) {
            throw new IllegalArgumentException("View 不可为空！");
        }
        paint.setColor(Color.WHITE);
        context = this.view.getContext();

        AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

        // SlideAnimation receives this drawable and both interpolators, while the animation as a
        // whole runs linearly over its 1200 ms.
        animation = new SlideAnimation(this, accelerateInterpolator, decelerateInterpolator);

        animation.setAnimationListener(new LoopAnimationListener(this));
        animation.setDuration(1200);
        // Restarts with no end.
        animation.setRepeatMode(SlideAnimation.RESTART);
        animation.setRepeatCount(SlideAnimation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        // Keeps the largest centered square: bounds 200 × 100 at the origin give left 50, right
        // 150, top 0 and bottom 100.
        if (width < height) {
            this.bounds.left = bounds.left;
            this.bounds.right = bounds.right;
            this.bounds.top = bounds.top + height/2 - width/2;
            this.bounds.bottom = this.bounds.top + width;
        } else if (width > height) {
            this.bounds.top = bounds.top;
            this.bounds.bottom = bounds.bottom;
            this.bounds.left = bounds.left + width/2 - height/2;
            this.bounds.right = this.bounds.left + height;
        } else {
            this.bounds.left = bounds.left;
            this.bounds.top = bounds.top;
            this.bounds.right = bounds.right;
            this.bounds.bottom = bounds.bottom;
        }
    }

    @Override
    public void draw(Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(baseTextSize + extraTextSize);

        Rect rect = new Rect();

        // 折叠（4个矩形）、散开（一个矩形）

        if (moveOffset < letterSize) {
            // 折叠显示
            for (int i=0; i<4; i++) {
                // Base lefts step by segmentWidth, and offsets of 3m, m, −m and −3m pull the outer
                // boxes in farther. At m = letterSize (segment = 4·letterSize) the lefts are 4, 6,
                // 8 and 10 letterSizes, so the four boxes, each two letterSizes wide, meet as one
                // 8-letterSize strip centered in the square.
                float offset = 0;
                String letter = "";
                if (i == 0) {
                    offset = moveOffset * 3;
                    letter = "S";
                } else if (1 == i) {
                    offset = moveOffset;
                    letter = "A";
                } else if (2 == i) {
                    offset = moveOffset * -1;
                    letter = "L";
                } else if (3 == i) {
                    offset = moveOffset * -3;
                    letter = "E";
                }

                rect.left = (int) (bounds.left + letterSize + offset + i * segmentWidth);
                rect.right = (int) (rect.left + letterSize * 2);
                rect.top = (int) (bounds.centerY() - letterSize);
                rect.bottom = (int) (bounds.centerY() + letterSize);

                paint.setColor(0xFFFF655B);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.WHITE);
                // Folded letters use only the base size; extraTextSize applies after the boxes
                // merge.
                paint.setTextSize(baseTextSize);
                drawText(letter, true, rect.left, rect.top, rect.right, rect.bottom, paint, canvas);
            }
        } else {
            // 散开显示
            if (tailOffset <= 0 || tailOffset >= letterSize) {
                // Nothing is drawn when tailOffset is 0, as at progress exactly total / 1.5, or
                // when it has reached letterSize.
                return;
            }
            // At tailOffset 0 this is the merged 8·letterSize strip; tailOffset narrows each side
            // and grows the top and bottom, so at letterSize / 2 the box is 7 letterSizes wide and
            // 3 tall.
            rect.left = (int) (bounds.centerX() - letterSize * 4 + tailOffset);
            rect.right = (int) (bounds.centerX() + letterSize * 4 - tailOffset);

            rect.top = (int) (bounds.centerY() - letterSize - tailOffset);
            rect.bottom = (int) (bounds.centerY() + letterSize + tailOffset);

            paint.setColor(0xFFFF655B);
            canvas.drawRect(rect, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(baseTextSize + extraTextSize);
            drawText("SALE", true, rect.left, rect.top, rect.right, rect.bottom, paint, canvas);

        }

    }

    /**
     *
     * @param content 需要显示的文本
     * @param horizontalCenter 水平居中
     * @param left 文本框左边距
     * @param top 文本框的上边距
     * @param right 文本框的右边距
     * @param bottom 文本框的下边距
     * @param paint 当前画笔
     * @param canvas 当前画布
     *
     * **/
    private void drawText(String content, boolean horizontalCenter, int left, int top, int right, int bottom, Paint paint, Canvas canvas) {
        Rect rect = new Rect(left, top, right, bottom);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centers the font's top-to-bottom extent vertically: with rect top 0, height 50, font top
        // −40 and bottom 10, the baseline is (50 − 10 − 40) / 2 + 40 = 40.
        int baseline = rect.top + (rect.bottom - rect.top - fontMetricsInt.bottom + fontMetricsInt.top)/2 - fontMetricsInt.top;

        // draw always passes true, so the text is always centered horizontally there.
        if (horizontalCenter) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(content, rect.centerX(), baseline, paint);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(content, rect.left, baseline, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        view.startAnimation(animation);
    }

    @Override
    public void stop() {
        animation.cancel();
    }

    @Override
    public boolean isRunning() {
        // True from the first frame until the animation ends; with infinite repeats it ends only
        // through stop.
        return animation.hasStarted() && !animation.hasEnded();
    }

}
