/*
 * Draws the theme's list divider drawable below every visible RecyclerView row, spanning the
 * list's width inside its horizontal padding.
 */
package org.welbetra.app.display;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS_LIST_DIVIDER = new int[] {
		android.R.attr.listDivider
	};
	private Drawable mDivider;

	public DividerItemDecoration(Context context) {
		// Reads android:listDivider from the context theme; recycle hands the TypedArray back and
		// must follow the read.
		TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS_LIST_DIVIDER);
		mDivider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int pleft = parent.getPaddingLeft();
		int pright = parent.getWidth() - parent.getPaddingRight();
		int count = parent.getChildCount();
		for(int i=0; i < count; ++i) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts below the child's bottom margin: a child with bottom 200 and
			// margin 8, using a 2px drawable, gets bounds from y 208 to 210.
			int ytop = child.getBottom() + params.bottomMargin;
			int ybottom = ytop + mDivider.getIntrinsicHeight();
			mDivider.setBounds(pleft, ytop, pright, ybottom);
			mDivider.draw(c);
		}
	}
}
