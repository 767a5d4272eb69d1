/*
 * Lays out an app's name beside the same state text the detail action bar shows, filled by
 * setupDownloadInfo.
 */
package com.Alrevel.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Alrevel.ui.widget.DetailActionBar;
import com.minevex.other.AppInfo;

/**
 * A strip with an app's name and its download state.
 */
public class BannerView extends LinearLayout {

	private TextView nameView;
	private TextView stateView;

	public BannerView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		nameView = new TextView(context);
		// Zero width with weight 1 lets the name take whatever space the state text leaves, so a
		// long name never pushes the state off the row.
		addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		stateView = new TextView(context);
		addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setupDownloadInfo(AppInfo app) {
		nameView.setText(app.getName());
		stateView.setText(DetailActionBar.getStateText(app));
	}
}
