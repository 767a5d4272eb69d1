/*
 * Horizontal 0 to 100 ProgressBar that takes float progress.
 */
package com.Alrevel.ui.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A horizontal bar from 0 to 100.
 */
public class CustomProgressBar extends ProgressBar {

	public CustomProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	public void setProgress(float progress) {
		// The int argument picks ProgressBar's own setProgress, not this overload; 99.9 becomes
		// 99.
		setProgress((int) progress);
	}
}
