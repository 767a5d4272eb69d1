/*
 * Listens for download-status broadcasts and keeps the download list, shared flags and registered
 * Views in step with them. handleIntent reads the "type" extra and calls one onTask handler. That
 * handler updates the AppInfo held by DownloadListManager, the static DownloadHelper.downloading
 * and DownloadConfig.currentUrl, and the unfinished-download count, then updates views.
 * registerView tags each view with a DownloadTag carrying its URL. updateProgress pushes a value
 * to progress widgets whose URL matches, while refreshViews rebuilds every registered view from
 * the shared data.
 */
package com.Alrevel.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Alrevel.activity.BannerView;
import com.Alrevel.activity.DownloadBar;
import com.minevex.other.AppInfo;
import com.minevex.other.AppStatus;
import com.minevex.other.AppUtils;
import com.minevex.other.DownloadBeanHelper;
import com.minevex.other.DownloadConfig;
import com.minevex.other.DownloadHelper;
import com.minevex.other.DownloadListManager;
import com.minevex.other.DownloadTag;
import com.minevex.other.Logger;
import com.Alrevel.ui.widget.CustomProgressBar;
import com.Alrevel.ui.widget.DetailActionBar;
import com.Alrevel.ui.widget.ShowMenuLayout;
import com.Alrevel.ui.widget.progressbutton.ProgressButton;
import com.Alrevel.ui.widget.xlist.XListView;

import java.util.ArrayList;

public class DownloadReceiver extends BroadcastReceiver {
	/**
	 * handleIntent acts only on intents with this action and ignores any other.
	 */
	public static String downloadAction = "com.Alrevel.appdownload.DownloadHandleRecevier";
	
	// 给View做缓存的(要通知下载信息更新的View)
	private ArrayList<View> observedViews;
	
	/**
	 * getInstance creates this on first use; because that method is synchronized, concurrent first
	 * calls share one instance.
	 */
	private static DownloadReceiver instance;
	/**
	 * This is the Context of the latest broadcast, set only in onReceive; the handlers pass it to
	 * Toast, DownloadBeanHelper.init and AppUtils.
	 */
	private Context context;


	private DownloadReceiver() {
		observedViews = new ArrayList<View>();
	}

	public synchronized static DownloadReceiver getInstance() {
		if (instance == null) {
			instance = new DownloadReceiver();
		}
		return instance;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		handleIntent(context, intent);
	}

	/*
	 * 处理接收到的Intent
	 * 
	 * @param context
	 * 
	 * @param i
	 */
	private void handleIntent(Context context, Intent i) {
		
		if(i == null)
			return;
		
		if (i.getAction().equals(downloadAction)) {
			String url = i.getStringExtra("file_url");

			if (TextUtils.isEmpty(url)) {
				Logger.w("DownloadReceiver", "url is null while hanldeIntent.");
				return;
			}

			int type = i.getIntExtra("type", -1);
			String progress = null;
			// Type 99 carries an error_code: code 4 goes to onTaskCompleted, and any other code,
			// or 3 when the extra is absent, goes to onTaskError. Every other known type maps to
			// one handler, and unknown types are dropped.
			switch (type) {
			case 99:
				int code = i.getIntExtra("error_code", 3);
				if (code == 4) {
					onTaskCompleted(url);
				} else {
					onTaskError(url, code);
				}
				Logger.w("DownloadReceiver", "Types is ERROR CODE is:" + code);
				break;
			case 1:
				long size = i.getLongExtra("file_size", 0L);
				onTaskFinished(url, size);
				break;
			case 5:
				onTaskContinued(url,
						i.getBooleanExtra("is_waiting", false));
				break;
			case 3:
				progress = i.getStringExtra("progress_progress");
				onTaskPaused(url, progress);
				break;
			case 4:
				onTaskDeleted(url);
				break;
			case 6:
				onTaskAdded(url, i.getBooleanExtra("is_waiting", false));
				break;
			case 0:
				progress = i.getStringExtra("progress_progress");
				onTaskProgress(url, progress);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Updates only the four progress widget types whose tagged URL equals urlString, passing the
	 * parsed value on unchanged.
	 */
	private void updateProgress(String urlString, float progress) {
		for (View v : observedViews) {
			// registerView gives every view it adds a DownloadTag, so this cast holds for views
			// registered that way.
			String url = ((DownloadTag) v.getTag()).getUrl();
			if (v instanceof DownloadBar) {
				if (url.equals(urlString)) {
					((DownloadBar) v).setProgress(progress);
				}
			}else if (v instanceof CustomProgressBar) {
				if (url.equals(urlString)) {
					((CustomProgressBar) v).setProgress(progress);
				}
			}else if (v instanceof DetailActionBar) {
				if (url.equals(urlString)) {
					((DetailActionBar) v).setProgress(progress);
				}
			}else if (v instanceof ProgressButton) {
				if (url.equals(urlString)) {
					((ProgressButton) v).setProgress(progress);
				}
			}
		}

	}
	

	/**
	 * Builds each view from shared state rather than from the broadcast, so it can run after any
	 * handler.
	 */
	private void refreshViews() {
		for (View v : observedViews) {
			// ExpandableListView is a ListView subclass, so it is tested first to reach its
			// expandable adapter.
			if (v instanceof ExpandableListView) {
				BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) ((ExpandableListView) v).getExpandableListAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}else if (v instanceof ListView) {
				// Pull-to-refresh is switched off while DownloadHelper.downloading is true.
				if (v instanceof XListView) {
					((XListView) v).setPullRefreshEnable(!DownloadHelper.downloading);
				}
				ListAdapter adapter = ((ListView) v).getAdapter();
				if (adapter != null) {
					// A ListView with headers or footers wraps its adapter in a
					// HeaderViewListAdapter, so the inner adapter is the one notified.
					if (adapter instanceof HeaderViewListAdapter) {
						((BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).notifyDataSetChanged();
					}else {
						((BaseAdapter) adapter).notifyDataSetChanged();
					}
				}
			}else if (v instanceof DetailActionBar) {
				// DownloadBeanHelper is reloaded before the lookup, and a view whose URL has no
				// bean is left unchanged.
				DownloadBeanHelper.init(context);
				
				AppInfo downloadBean = DownloadBeanHelper.getAppInfo(((DownloadTag) v.getTag()).getUrl());
				if (downloadBean != null) {					
					((DetailActionBar) v).bindDownloadInfo(downloadBean);
				}
				
			}else if (v instanceof BannerView) {
				BannerView banner = (BannerView) v;
				DownloadBeanHelper.init(context);
				AppInfo downloadBean = DownloadBeanHelper.getAppInfo(((DownloadTag) v.getTag()).getUrl());
				if (downloadBean != null) {
					banner.setupDownloadInfo(downloadBean);
				}
			}else if (v instanceof TextView) {
				// Any TextView reaching this branch shows the unfinished-download count and is
				// hidden while that count is 0.
				if (DownloadListManager.getInstance().downloadNotFinishAppNum == 0) {
					v.setVisibility(View.GONE);
				}else {
					v.setVisibility(View.VISIBLE);
					((TextView) v).setText(String.valueOf(DownloadListManager.getInstance().downloadNotFinishAppNum));
				}
				
			}else if (v instanceof ShowMenuLayout) {
				if (DownloadListManager.getInstance().downloadNotFinishAppNum == 0) {
					((ShowMenuLayout) v).hideCount();
				}else {
					((ShowMenuLayout) v).showCount();
					((ShowMenuLayout) v).setText(String.valueOf(DownloadListManager.getInstance().downloadNotFinishAppNum));
				}
			}
		}
	}

	public void unregisterView(View v) {
		// The singleton holds strong references to registered views until they are removed here or
		// by removeViewsByUrl.
		observedViews.remove(v);
	}

	/*
	 * 注册要监听的View范例代码：
	 * DownloadReceiver.getInstance().registerView(mProgressbar,
	 * app.getDownloadUrl(), app.getAppId());
	 * 
	 * @param view View
	 * 
	 * @param url 要下载文件的地址
	 * 
	 * @
	 * param appId App唯一识别方式
	 */
	public void registerView(View v, String url, String packageName) {
		if (v == null)
			throw new NullPointerException("view is " + v);
		// A view that is already registered keeps its old tag, so registering it again with a new
		// URL does not change what it tracks.
		if (!observedViews.contains(v)) {
		        DownloadTag tag = new DownloadTag();
					// An empty URL leaves the tag's URL unset.
					if (!TextUtils.isEmpty(url))
						tag.setUrl(url);

				tag.setPackageName(packageName);
			
			v.setTag(tag);
			observedViews.add(v);
		}
		Logger.i("registerView", "mObseverViews.size()"+ observedViews.size());
	}

	/*
	 * 根据包名或者URL删除View关联（不再关注下载事件）
	 * 
	 * @param downloadUrl
	 */
	public void removeViewsByUrl(String downloadUrl) {
		// Matches are collected first and removed afterwards, because removing from observedViews
		// while iterating over it throws ConcurrentModificationException.
		ArrayList<View> toRemove = new ArrayList<View>();
		for (View view : observedViews) {
		        DownloadTag downloadTag = (DownloadTag) view.getTag();
		        String url = downloadTag.getUrl();
				if (url != null && url.equals(downloadUrl)) {
					toRemove.add(view);
				}
			
		}
		observedViews.removeAll(toRemove);
	}

	/**
	 * Only error code 1 shows a message; handleIntent merely logs the other codes.
	 */
	public void onTaskError(String url, int error) {
		// 错误码1表示存储空间已满
		if (error == 1) {
			
			Toast.makeText(context, "存储空间容量已满", Toast.LENGTH_SHORT).show();
		}

	}

	public void onTaskFinished(String url, long size) {
		DownloadConfig.currentUrl = "";
		AppInfo downloadBean = DownloadListManager.getInstance().getDownloadBeanByUrl(url);
		if (downloadBean != null) {

		// This state check turns a repeated finish broadcast for the same URL into a no-op, so the
		// count drops and the install hook runs once per download.
		if (downloadBean.getAppInstallState() != AppStatus.AppInstallState.APP_DOWNLOADED_NOT_INSTALL) {
		downloadBean.setAppInstallState(AppStatus.AppInstallState.APP_DOWNLOADED_NOT_INSTALL);
		downloadBean.setProgress(100);
		DownloadListManager.getInstance().save();
		DownloadHelper.downloading = false;
		DownloadListManager.getInstance().downloadNotFinishAppNum--;
		refreshViews();
		
		AppUtils.onApkDownloaded(context, url);

		}
		}
	}

	public void onTaskProgress(String url, String progress) {
		DownloadConfig.currentUrl = url;
		AppInfo downloadBean = DownloadListManager.getInstance().getDownloadBeanByUrl(url);
		if (downloadBean != null) {
		// The progress text must parse as a float; the value goes to the bean and then to matching
		// views, without a full refresh.
		downloadBean.setProgress(Float.parseFloat(progress));
		}
		updateProgress(url, Float.parseFloat(progress));
	}

	public void onTaskAdded(String url, boolean waiting) {
		Logger.i("DownloadReceiver", "DownloadReceiver.onTaskAdded called.");
		DownloadConfig.currentUrl = url;
		// The bean comes from DownloadBeanHelper, not from the list. A waiting task is neither
		// marked downloading nor added, yet it still counts as unfinished.
		AppInfo downloadBean = DownloadBeanHelper.getAppInfo(url);
		if (downloadBean != null && !waiting) {
			downloadBean.setAppInstallState(AppStatus.AppInstallState.APP_DOWNLOADING);
			DownloadHelper.downloading = true;
			DownloadListManager.getInstance().addDownloadBean(downloadBean);
		}else {
			Logger.w("DownloadReceiver", "bean is null while onTaskAdded called.And the url is:"+url);
		}
		DownloadListManager.getInstance().downloadNotFinishAppNum++;
		refreshViews();
	}

	public void onTaskDeleted(String url) {
		AppInfo downloadBean = DownloadListManager.getInstance().getDownloadBeanByUrl(url);
		// a finished download was already counted down in onTaskFinished
		boolean finished = downloadBean != null && downloadBean.getAppInstallState() == AppStatus.AppInstallState.APP_DOWNLOADED_NOT_INSTALL;
		if (downloadBean != null) {

		downloadBean.setAppInstallState(AppStatus.AppInstallState.APP_NOT_INSTALLED);
		downloadBean.setProgress(0);
		DownloadListManager.getInstance().removeDownloadBean(downloadBean);
		DownloadListManager.getInstance().save();
		}
		// The global downloading flag is cleared only when the deleted URL is the one last
		// reported as running.
		if (DownloadConfig.currentUrl.equals(url)) {
		DownloadHelper.downloading = false;
		Logger.i("isDownLoading", "onTaskDelete方法中被设为false   真实值为"+ DownloadHelper.downloading);

		}
		DownloadBeanHelper.init(context);
		if (!finished) {
		DownloadListManager.getInstance().downloadNotFinishAppNum--;
		}
		refreshViews();
	}

	public void onTaskPaused(String url, String progress) {
		// Any pause clears the global flag and the current URL, whichever URL is paused.
		DownloadHelper.downloading = false;
		DownloadConfig.currentUrl ="";
		Logger.i("isDownLoading", "onTaskPause方法中被设为false   真实值为"+ DownloadHelper.downloading);
		AppInfo downloadBean = DownloadListManager.getInstance().getDownloadBeanByUrl(url);
		if (downloadBean != null) {
		downloadBean.setAppInstallState(
				AppStatus.AppInstallState.APP_DOWNLOAD_PAUSE);
		downloadBean.setProgress(Float.parseFloat(progress));
		DownloadListManager.getInstance().save();
		}
		DownloadBeanHelper.init(context);
		refreshViews();
	}

	public void onTaskContinued(String url, boolean waiting) {
		// The flags change before the lookup, so they are set even when no bean matches the URL.
		DownloadHelper.downloading = true;
		DownloadConfig.currentUrl = url;
		AppInfo downloadBean = DownloadListManager.getInstance().getDownloadBeanByUrl(url);
		if (downloadBean != null) {

			downloadBean.setAppInstallState(AppStatus.AppInstallState.APP_DOWNLOADING);

			DownloadBeanHelper.init(context);

		}
		refreshViews();
	}

	public void onTaskCompleted(String url) {

		DownloadHelper.downloading = false;
		DownloadConfig.currentUrl = "";
		AppInfo downloadBean = DownloadListManager.getInstance().getDownloadBeanByUrl(url);
		if (downloadBean != null) {
			downloadBean.setAppInstallState(AppStatus.AppInstallState.APP_DOWNLOADED_NOT_INSTALL);
			downloadBean.setProgress(100);
		}
		// Unlike onTaskFinished there is no state check: the count drops, the list is saved and
		// the install hook runs on every call, even when no bean matches.
		DownloadListManager.getInstance().downloadNotFinishAppNum--;

		DownloadListManager.getInstance().save();

		AppUtils.onApkDownloaded(context, url);

		refreshViews();

	}
}
