/*
 * Shows one app's detail page. onCreate reads the AppInfo from the "app" extra, builds the page
 * around a DetailViewHolder, and starts an AppDetailRequest whose DetailResponseListener is handed
 * this activity. hideLoading, showLoadError and getDetailView are the hooks that listener can use.
 * The bottom DetailActionBar is registered with the shared DownloadReceiver under the app's
 * download URL and package name, and is unregistered in onDestroy.
 */
package com.Alrevel.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Alrevel.appdownload.DownloadReceiver;
import com.Alrevel.ui.widget.DetailActionBar;
import com.minevex.other.AppDetailRequest;
import com.minevex.other.AppInfo;
import com.minevex.other.DetailResponseListener;

/**
 * 应用详情页，启动时传入extra "app"(AppInfo)
 */
public class YysxDetailActivity extends Activity {
	private AppInfo app;
	private DetailViewHolder detailView;
	LinearLayout loadingView;
	TextView errorView;
	private DetailActionBar actionBar;

	public static DetailViewHolder getDetailView(YysxDetailActivity activity) {
		return activity.detailView;
	}

	public static String getLogTag(YysxDetailActivity activity) {
		return activity.getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is required: without it app is null and the next uses throw.
		app = (AppInfo) getIntent().getSerializableExtra("app");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		FrameLayout content = new FrameLayout(this);
		detailView = new DetailViewHolder(this);
		// The name shows at once from the list data, before the detail reply arrives.
		detailView.nameView.setText(app.getName());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(detailView.rootView);
		content.addView(scrollView);

		loadingView = new LinearLayout(this);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setBackgroundColor(Color.WHITE);
		loadingView.addView(new ProgressBar(this));
		TextView loadingText = new TextView(this);
		loadingText.setText("正在加载...");
		loadingView.addView(loadingText);
		// In a FrameLayout later children draw on top, so the stack is scroll view, then loading
		// cover, then error cover. The error view therefore hides the page even while the loading
		// view stays visible.
		content.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		errorView = new TextView(this);
		errorView.setText("加载失败，请检查网络后重试");
		errorView.setGravity(Gravity.CENTER);
		errorView.setBackgroundColor(Color.WHITE);
		errorView.setVisibility(View.GONE);
		content.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

		actionBar = new DetailActionBar(this);
		actionBar.bindDownloadInfo(app);
		DownloadReceiver.getInstance().registerView(actionBar, app.getDownloadUrl(), app.getPackageName());
		root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// Started after setContentView so every view the reply may touch already exists.
		new AppDetailRequest(app.getId(), new DetailResponseListener(this)).start();
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	public void showLoadError() {
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerView call in onCreate.
		DownloadReceiver.getInstance().unregisterView(actionBar);
		super.onDestroy();
	}
}
