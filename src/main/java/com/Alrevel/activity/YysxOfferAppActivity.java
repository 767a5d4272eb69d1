/*
 * Shows the offer wall: a pull-to-refresh list of apps loaded PAGE_SIZE at a time, with a "more"
 * button as its footer. loadPage feeds the shared apps list that AppListAdapter reads; page 1
 * replaces the list and later pages append to it. Every row's ProgressButton is registered with
 * the shared DownloadReceiver under its app's URL and package and tracked in registeredButtons.
 * Each button is unregistered when its row is replaced or the activity is destroyed. Tapping a row
 * opens the detail activity with that AppInfo in the "app" extra.
 */
package com.Alrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Alrevel.MineVexPlatform;
import com.Alrevel.appdownload.DownloadReceiver;
import com.Alrevel.ui.widget.progressbutton.ProgressButton;
import com.Alrevel.ui.widget.xlist.XListView;
import com.Alrevel.webservice.WebServiceListener;
import com.minevex.other.AppInfo;
import com.minevex.other.AppListParser;
import com.minevex.other.AppListRequest;
import com.minevex.other.ButtonDrawables;
import com.minevex.other.DensityUtil;
import com.minevex.other.DownloadHelper;
import com.minevex.other.ImageLoader;
import com.minevex.other.Logger;
import com.minevex.other.TextViewFactory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 积分墙，启动时传入extra "style"(OfferWallStyle)
 */
public class YysxOfferAppActivity extends Activity {
	private static final String TAG = "YysxOfferAppActivity";
	private static final int LIST_TYPE = 1;
	static final int PAGE_SIZE = 3;

	private MineVexPlatform.OfferWallStyle style;
	XListView listView;
	Button moreButton;
	private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	/**
	 * Buttons that may be registered with DownloadReceiver. createRow adds them, getView removes a
	 * replaced row's button, and onDestroy unregisters whatever is left.
	 */
	private final ArrayList<View> registeredButtons = new ArrayList<View>();
	private final AppListAdapter adapter = new AppListAdapter();
	/**
	 * Last page loaded successfully; it is 0 until the first reply, and the more button asks for
	 * page + 1.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required: without it style is null and style.name() below throws.
		style = (MineVexPlatform.OfferWallStyle) getIntent().getSerializableExtra("style");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setBackgroundDrawable(ButtonDrawables.loadDrawable(this,
				"minevex_navbar_" + style.name().toLowerCase(Locale.US) + ".png"));
		TextView title = TextViewFactory.createTitleView();
		title.setText("精品推荐");
		titleBar.addView(title);
		root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		listView = new XListView(this);
		listView.setId(android.R.id.list);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads page 1, which replaces the list only when the reply succeeds.
				loadPage(1);
			}
		});
		moreButton = new Button(this);
		moreButton.setText("更多应用");
		ButtonDrawables.setButtonBackgroundForStyle(this, moreButton, style, false);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads page when tapped, so two taps before a reply both ask for the same next
				// page.
				loadPage(page + 1);
			}
		});
		listView.addFooterView(moreButton);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// The footer position holds no AppInfo, so a tap on it starts nothing.
				if (item instanceof AppInfo) {
					Intent intent = new Intent(YysxOfferAppActivity.this, YysxDetailActivity.class);
					intent.putExtra("app", (AppInfo) item);
					startActivity(intent);
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		setContentView(root);

		loadPage(1);
	}

	private void loadPage(final int pageToLoad) {
		new AppListRequest(LIST_TYPE, pageToLoad, PAGE_SIZE, new WebServiceListener<AppListParser>() {
			@Override
			public void onResponse(int errorCode, AppListParser response) {
				// A failed page changes nothing: list, page and button style stay as they were.
				if (errorCode != 0 || response == null) {
					Logger.w(TAG, "app list page " + pageToLoad + " failed, code=" + errorCode);
					return;
				}
				if (pageToLoad == 1) {
					apps.clear();
				}
				apps.addAll(response.getAppList());
				page = pageToLoad;
				// The flag is true while fewer apps are held than response.getCount(). With a
				// count of 7 and 3 per page, it stays true after pages 1 and 2 (3 and 6 apps) and
				// turns false after page 3 (7 apps). It changes only the background; the button
				// still loads on tap.
				ButtonDrawables.setButtonBackgroundForStyle(YysxOfferAppActivity.this, moreButton, style,
						apps.size() < response.getCount());
				// Without this the ListView keeps drawing the old rows.
				adapter.notifyDataSetChanged();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		for (View button : registeredButtons) {
			DownloadReceiver.getInstance().unregisterView(button);
		}
		super.onDestroy();
	}

	/**
	 * Views of one row, stored as the row's tag so a later getView can reach the old button.
	 */
	private static class RowHolder {
		ImageView icon;
		TextView name;
		TextView summary;
		TextView size;
		ProgressButton button;
	}

	private class AppListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public AppInfo getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not follow an app across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 每次新建一行，按钮的下载状态从头显示；旧行的按钮不再接收下载通知
			if (convertView != null) {
				View oldButton = ((RowHolder) convertView.getTag()).button;
				DownloadReceiver.getInstance().unregisterView(oldButton);
				registeredButtons.remove(oldButton);
			}
			RowHolder holder = new RowHolder();
			convertView = createRow(holder);
			convertView.setTag(holder);
			final AppInfo app = getItem(position);
			ImageLoader.getInstance(YysxOfferAppActivity.this, "minevex_default_img.png")
					.displayImage(app.getIconUrl(), holder.icon);
			holder.name.setText(app.getName());
			holder.summary.setText(app.getDesc());
			// Bytes to megabytes with two decimals: 1572864 gives 1.50M; Locale.US keeps the
			// decimal mark a dot.
			holder.size.setText(String.format(Locale.US, "%.2fM", app.getSize() / 1024.0F / 1024.0F));
			// createRow has already put this button in registeredButtons, so onDestroy can undo
			// this registration.
			DownloadReceiver.getInstance().registerView(holder.button, app.getDownloadUrl(), app.getPackageName());
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// app is this row's own final copy, so each button downloads the app it was
					// built for.
					DownloadHelper.download(YysxOfferAppActivity.this, app);
				}
			});
			return convertView;
		}

		private View createRow(RowHolder holder) {
			int padding = DensityUtil.dip2px(YysxOfferAppActivity.this, 8.0F);
			LinearLayout row = new LinearLayout(YysxOfferAppActivity.this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			holder.icon = new ImageView(YysxOfferAppActivity.this);
			int iconSize = DensityUtil.dip2px(YysxOfferAppActivity.this, 50.0F);
			row.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));
			LinearLayout texts = new LinearLayout(YysxOfferAppActivity.this);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder.name = TextViewFactory.createViewForType(TextViewFactory.ViewType.OFFERWALL_ITEM_APPNAME);
			texts.addView(holder.name);
			holder.summary = TextViewFactory.createViewForType(TextViewFactory.ViewType.APPSUMMARY);
			holder.summary.setSingleLine(true);
			texts.addView(holder.summary);
			holder.size = TextViewFactory.createViewForType(TextViewFactory.ViewType.REMAIN_FILE_SIZE);
			texts.addView(holder.size);
			row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			holder.button = new ProgressButton(YysxOfferAppActivity.this);
			// Recorded at creation, before getView registers it, so every button that may be
			// registered is on the list.
			registeredButtons.add(holder.button);
			row.addView(holder.button, new LinearLayout.LayoutParams(DensityUtil.dip2px(YysxOfferAppActivity.this, 60.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
			return row;
		}
	}
}
