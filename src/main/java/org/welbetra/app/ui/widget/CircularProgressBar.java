/*
 * Draws a circular progress indicator: a full background ring, a foreground arc swept clockwise
 * from the top, and the progress value with a percent sign centered inside. Colors, text size,
 * maximum and stroke width come from XML attributes read once at construction. onSizeChanged fits
 * the ring to the view, and setProgress triggers a redraw through invalidate.
 */
package org.welbetra.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import org.welbetra.app.R;

public class CircularProgressBar extends View {

    /**
     * Bounds of the ring, set in onSizeChanged and shared by drawOval and drawArc.
     */
    RectF arcBounds;
    /**
     * Reused by drawCenteredText so no Rect is allocated on each draw.
     */
    Rect textBounds;
    float strokeWidth;
    float centerX;

    int maxProgress;
    int startAngle;
    int progress;
    int textColor;

    public Paint textPaint;
    public Paint progressPaint;
    public Paint backgroundPaint;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The defaults are black text, a maximum of 100 and a stroke width of 0.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircularProgressBar, 0, 0);
        int textSize = a.getDimensionPixelSize(R.styleable.CircularProgressBar_cpb_textSize, 0);
        int foregroundColor = a.getColor(R.styleable.CircularProgressBar_cpb_foregroundColor, 0);
        int backgroundColor = a.getColor(R.styleable.CircularProgressBar_cpb_backgroundColor, 0);
        textColor = a.getColor(R.styleable.CircularProgressBar_cpb_textColor, Color.BLACK);
        maxProgress = a.getColor(R.styleable.CircularProgressBar_cpb_max, 100);
        strokeWidth = a.getDimensionPixelSize(R.styleable.CircularProgressBar_cpb_strokeWidth, 0);
        a.recycle();

        // In Canvas angles 0 is the right side, so -90 starts the arc at the top.
        startAngle = -90;

        arcBounds = new RectF();
        textBounds = new Rect();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(foregroundColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public void drawCenteredText(Canvas canvas, Paint paint, String text, float x, float y) {
        // Text bounds are measured from the baseline, so their center Y is negative. Subtracting
        // it moves the baseline down and centers the text vertically as well as horizontally.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, x - textBounds.exactCenterX(), y - textBounds.exactCenterY(), paint);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawOval(arcBounds, backgroundPaint);
        // The sweep uses integer math and multiplies before dividing: progress 25 of 100 gives
        // 360*25/100 = 90 degrees. maxProgress must not be 0.
        canvas.drawArc(arcBounds, startAngle, 360 * progress / maxProgress, false, progressPaint);
        // centerX serves as both coordinates, so the text sits at the ring's center only when the
        // view is square.
        drawCenteredText(canvas, textPaint, String.format("%d%%", progress), centerX, centerX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        arcBounds.set(0, 0, w, h);
        // Insetting by the full stroke width keeps the stroke, which is drawn centered on the
        // oval's edge, inside the view.
        arcBounds.inset(strokeWidth, strokeWidth);
    }

    /**
     * Neither redraws nor adjusts a current progress that now exceeds the new maximum.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Values outside 0..maxProgress are ignored, with no redraw.
     */
    public void setProgress(int progress) {
        if (progress >= 0 && progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }
}
