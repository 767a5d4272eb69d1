/*
 * Draws one dot per screenshot and colours the selected one orange and the others grey.
 */
package com.Alrevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.minevex.other.DensityUtil;

public class ScreenshotIndicator extends LinearLayout {

	public ScreenshotIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 一张截图一个圆点
	 */
	public void setCount(int count) {
		// Rebuilds from scratch, so a new count never leaves extra dots; count 0 leaves none.
		removeAllViews();
		int size = DensityUtil.dip2px(getContext(), 6.0F);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			// 6 dp dots with 3 dp of margin on each side.
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(dot, params);
		}
		setSelection(0);
	}

	/**
	 * A position outside 0 to count-1 leaves every dot grey. Each dot gets its own drawable
	 * because each needs its own colour.
	 */
	public void setSelection(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.rgb(255, 128, 0) : Color.rgb(200, 200, 200));
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
