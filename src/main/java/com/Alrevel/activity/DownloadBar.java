/*
 * Pairs a 0 to 100 bar with a percent label, both kept in step by setProgress.
 */
package com.Alrevel.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Alrevel.ui.widget.CustomProgressBar;

/**
 * A download's bar with its percentage beside it.
 */
public class DownloadBar extends LinearLayout {

	private CustomProgressBar bar;
	private TextView percentView;

	public DownloadBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		bar = new CustomProgressBar(context);
		addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		percentView = new TextView(context);
		addView(percentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starts the label at 0% instead of empty.
		setProgress(0);
	}

	public void setProgress(float progress) {
		bar.setProgress(progress);
		// Both parts truncate: 42.9 gives bar 42 and label 42%.
		percentView.setText((int) progress + "%");
	}
}
