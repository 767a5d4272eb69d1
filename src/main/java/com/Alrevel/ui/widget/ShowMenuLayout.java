/*
 * A frame layout whose badge starts hidden. showCount and hideCount toggle the badge, and setText
 * changes its number without changing visibility.
 */
package com.Alrevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minevex.other.DensityUtil;

/**
 * A layout with a count badge in its top right corner.
 */
public class ShowMenuLayout extends FrameLayout {

	private TextView countView;

	public ShowMenuLayout(Context context) {
		super(context);
		countView = new TextView(context);
		countView.setTextColor(Color.WHITE);
		countView.setTextSize(10.0F);
		countView.setGravity(Gravity.CENTER);
		GradientDrawable badge = new GradientDrawable();
		badge.setShape(GradientDrawable.OVAL);
		badge.setColor(Color.RED);
		countView.setBackgroundDrawable(badge);
		int size = DensityUtil.dip2px(context, 16.0F);
		// A 16 dp circle pinned to the top right corner; it is added first, so views added later
		// draw over it.
		addView(countView, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		// Hidden from the start, so an empty badge never shows.
		hideCount();
	}

	public void hideCount() {
		countView.setVisibility(GONE);
	}

	public void showCount() {
		countView.setVisibility(VISIBLE);
	}

	public void setText(String text) {
		countView.setText(text);
	}
}
