/*
 * Holds the last requested value until a posted update applies it.
 */
package com.Alrevel.ui.widget;

import android.content.Context;
import android.widget.ProgressBar;

import com.minevex.other.ProgressBarUpdater;

/**
 * The bar of DetailActionBar. A new value is applied by a ProgressBarUpdater posted to the view,
 * so it is drawn on the UI thread.
 */
public class DetailProgressBar extends ProgressBar {

	private float pendingProgress;

	public DetailProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	public void setProgress(float progress) {
		pendingProgress = progress;
		// Each call posts one update. An update reads the field when it runs, so updates queued
		// together all apply the newest value.
		post(new ProgressBarUpdater(this));
	}

	public static void updateProgress(DetailProgressBar bar) {
		// The int cast truncates and calls ProgressBar's setProgress(int), not the float overload.
		bar.setProgress((int) bar.pendingProgress);
	}
}
