/*
 * Draws a flat progress bar as two horizontal lines whose stroke width equals the view height. A
 * full-width background line is drawn first, then a progress line whose length is the width times
 * progress over the maximum. Colors and the maximum come from XML attributes. onSizeChanged sets
 * the width and stroke that onDraw relies on, and setProgress redraws only for in-range values.
 */
package org.welbetra.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.welbetra.app.R;

public class HorizontalProgressBar extends View {

    int maxProgress;
    int progress;
    int progressColor;

    /**
     * View width in pixels, copied in onSizeChanged and used as the full length of the background
     * line.
     */
    float width;
    public Paint progressPaint;
    public Paint backgroundPaint;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        initAttributes(context, attrs);
    }

    void initAttributes(Context context, AttributeSet attrs) {
        // The maximum defaults to 100.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        int backgroundColor = a.getColor(R.styleable.HorizontalProgressBar_hpb_backgroundColor, 0);
        progressColor = a.getColor(R.styleable.HorizontalProgressBar_hpb_progressColor, 0);
        maxProgress = a.getColor(R.styleable.HorizontalProgressBar_hpb_max, 100);
        a.recycle();

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setColor(progressColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(backgroundColor);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, 0, width, 0, backgroundPaint);
        // Float math from width: with width 200 and progress 30 of 100, the line is 200*30/100 =
        // 60 pixels long. maxProgress must not be 0.
        canvas.drawLine(0, 0, width * progress / maxProgress, 0, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Both lines get a stroke as thick as the view is tall.
        progressPaint.setStrokeWidth(h);
        backgroundPaint.setStrokeWidth(h);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Out-of-range values, negatives included, are dropped silently without invalidate.
     */
    public void setProgress(int progress) {
        if (progress >= 0 && progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }
}
