/*
 * A horizontal scroll view that, once clamped at the left edge, consumes touches without
 * scrolling, except drags where the finger moves left. onOverScrolled records whether the last
 * over-scroll was clamped at scrollX 0. onTouchEvent combines that flag with the x of the last
 * ACTION_DOWN to decide which events reach HorizontalScrollView.
 */
package org.welbetra.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollViewExtended extends HorizontalScrollView {

    int touchStartX;
    /**
     * Recomputed on every onOverScrolled call, so it clears once a later over-scroll is not at the
     * left edge; resetTouchState runs only in the constructor.
     */
    boolean overscrolledAtStart;

    public ScrollViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetTouchState();
    }

    private void resetTouchState() {
        overscrolledAtStart = false;
        touchStartX = 0;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        overscrolledAtStart = clampedX && scrollX == 0;
    }

    // While clamped at the left edge, only drags towards the left are passed on for scrolling.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only records the start; if the flag is already set, the event is
                // then consumed below and never reaches the superclass.
                touchStartX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive difference means the finger moved left; going from 300 to 250 gives
                // 50, and that drag goes to the superclass.
                if (touchStartX - x > 0 && overscrolledAtStart) {
                    return super.onTouchEvent(ev);
                }
        }
        // Returning true claims the event, so the view keeps receiving the gesture while doing
        // nothing with it.
        if (overscrolledAtStart) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

}
