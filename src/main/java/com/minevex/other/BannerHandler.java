/*
 * Runs the banner's refresh cycle on a Handler. Message 100 creates and adds the WebView and
 * starts a refresh, 101 loads or requests an ad, 102 shows it and schedules the next refresh 30
 * seconds later, and 103 stops loading and cancels pending refreshes. Failures reported by
 * BannerAdListener also re-post 101.
 */
package com.minevex.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Alrevel.AdBanner;

public class BannerHandler extends Handler {

	final AdBanner adBanner;

	public BannerHandler(AdBanner adBanner) {
		this.adBanner = adBanner;
	}

	/**
	 * 定时发送的消息
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:// 启动广告的第一个webview
			AdBanner.initWebView(adBanner);
			AdBanner.addWebView(adBanner);
			AdBanner.getHandler(adBanner).sendEmptyMessage(101);
			break;
		case 101:
			// After 10 failures counted by BannerAdListener, refreshes stop; a success resets the
			// count to 0.
			if(AdBanner.getFailCount(adBanner) < 10){
				AdBanner.setLoading(adBanner,true);
				if (AdBanner.getWebView(adBanner) != null) {
					AdBanner.getWebView(adBanner).setVisibility(View.INVISIBLE);
				}
				if (AdBanner.getHandler(adBanner) != null) {
					// Dropping pending 101 and 102 messages keeps only one refresh cycle queued.
					AdBanner.getHandler(adBanner).removeMessages(101);
					AdBanner.getHandler(adBanner).removeMessages(102);
				}
				if (AdBanner.shouldReuseUrl(adBanner) && AdBanner.getAdUrl(adBanner) != null) {
					if (AdBanner.getWebView(adBanner) != null) {
						AdBanner.getWebView(adBanner).clearView();
						AdBanner.getWebView(adBanner).freeMemory();
						AdBanner.getWebView(adBanner).forceLayout();
						AdBanner.getWebView(adBanner).invalidate();
						AdBanner.getWebView(adBanner)
								.loadUrl(AdBanner.getAdUrl(adBanner));
					}
					// Reusing the stored URL skips requestAd.
					break;
				}
				AdBanner.requestAd(adBanner);
			}
			break;
		case 102:  //显示广告
			AdBanner.getWebView(adBanner).setVisibility(View.VISIBLE);
			AdBanner.getWebView(adBanner).startAnimation(AdBanner.getShowAnimation(adBanner));
			// 30000 ms, so a shown ad is refreshed every 30 seconds.
			AdBanner.getHandler(adBanner).sendEmptyMessageDelayed(
					101, 30000);
			break;
		case 103: //停止显示广告
			if (AdBanner.getWebView(adBanner) != null) {
				AdBanner.getWebView(adBanner).stopLoading();
				AdBanner.getWebView(adBanner).setVisibility(View.INVISIBLE);
			}
			if (AdBanner.getHandler(adBanner) != null) {
				AdBanner.getHandler(adBanner).removeMessages(101);
				AdBanner.getHandler(adBanner).removeMessages(102);
			}
			break;
		default:
			break;
		}
	}
}
