/*
 * bindDownloadInfo sets the bar and button label from one AppInfo, which the button's handler then
 * reads. Later updates come through setProgress, and getStateText also supplies BannerView's state
 * text.
 */
package com.Alrevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.minevex.other.AppInfo;
import com.minevex.other.AppStatus;
import com.minevex.other.AppUtils;
import com.minevex.other.DensityUtil;
import com.minevex.other.DownloadHelper;

/**
 * The bottom bar of the detail screen: the download's progress and a button that downloads the
 * app or, once it is downloaded, installs it.
 */
public class DetailActionBar extends LinearLayout {

	private DetailProgressBar progressBar;
	private Button button;
	private AppInfo app;

	public DetailActionBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = DensityUtil.dip2px(context, 8.0F);
		setPadding(padding, padding, padding, padding);
		progressBar = new DetailProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		button = new Button(context);
		button.setText("下载");
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before bindDownloadInfo do nothing.
				if (app == null) {
					return;
				}
				// The state is read from the bound AppInfo at tap time, not at binding.
				if (app.getAppInstallState() == AppStatus.AppInstallState.APP_DOWNLOADED_NOT_INSTALL) {
					AppUtils.onApkDownloaded(getContext(), app.getDownloadUrl());
				} else {
					DownloadHelper.download(getContext(), app);
				}
			}
		});
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void bindDownloadInfo(AppInfo app) {
		this.app = app;
		progressBar.setProgress(app.getProgress());
		button.setText(getStateText(app));
	}

	public void setProgress(float progress) {
		progressBar.setProgress(progress);
		// The button label becomes the truncated percent, for example 37.8 shows 37%, replacing
		// the download or install text.
		button.setText((int) progress + "%");
	}

	/**
	 * The words for an app's download state.
	 */
	public static String getStateText(AppInfo app) {
		switch (app.getAppInstallState()) {
		case APP_DOWNLOADING:
			// 42.5 while downloading reads 42%.
			return (int) app.getProgress() + "%";
		case APP_DOWNLOAD_PAUSE:
			return "已暂停";
		case APP_DOWNLOADED_NOT_INSTALL:
			return "安装";
		default:
			return "下载";
		}
	}
}
