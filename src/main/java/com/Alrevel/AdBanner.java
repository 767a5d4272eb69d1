/*
 * Shows a banner ad in a WebView that this RelativeLayout holds; the WebView starts INVISIBLE.
 * Attaching and detaching send messages 100 and 103 to a BannerHandler built on this view, and the
 * static accessors let that handler and the banner listeners read and change the view's private
 * state. A load needs initWebView before addWebView and requestAd, and needs loading set true. The
 * ad URL is fetched through ThreadPoolManager and posted back through the handler to be loaded.
 * The WebViewClient then reports one success or failure to bannerAdListener.
 */
package com.Alrevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.minevex.other.AnimationFactory;
import com.minevex.other.ApiClient;
import com.minevex.other.BannerAdListener;
import com.minevex.other.BannerHandler;
import com.minevex.other.BannerScreenListener;
import com.minevex.other.BaseDialog;
import com.minevex.other.ThreadPoolManager;

public class AdBanner extends RelativeLayout {

	private BannerHandler handler;

	private BannerAdListener bannerAdListener;

	private BannerScreenListener bannerScreenListener;

	private AdBannerListener adListener;

	private WebView webView;

	private String adUrl;

	/**
	 * Counter reached only through setFailCount, increaseFailCount and getFailCount; nothing in
	 * this class reads it.
	 */
	private int failCount = 0;

	/**
	 * Gate for reporting: the client callbacks and the null-URL path report only while it is true,
	 * and they clear it first, so one load yields one report. A load started without
	 * setLoading(true) reports nothing.
	 */
	private boolean loading = false;

	public AdBanner(Context context) {
		this(context, null);
	}

	public AdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new BannerHandler(this);
		bannerAdListener = new BannerAdListener(this);
		bannerScreenListener = new BannerScreenListener(this);
	}

	public void setAdListener(AdBannerListener listener) {
		this.adListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.sendEmptyMessage(100);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.sendEmptyMessage(103);
		super.onDetachedFromWindow();
	}

	public static BannerHandler getHandler(AdBanner adBanner) {
		return adBanner.handler;
	}

	public static AdBannerListener getAdListener(AdBanner adBanner) {
		return adBanner.adListener;
	}

	public static void setFailCount(AdBanner adBanner, int count) {
		adBanner.failCount = count;
	}

	public static void increaseFailCount(AdBanner adBanner) {
		adBanner.failCount++;
	}

	public static int getFailCount(AdBanner adBanner) {
		return adBanner.failCount;
	}

	public static void setLoading(AdBanner adBanner, boolean loading) {
		adBanner.loading = loading;
	}

	public static WebView getWebView(AdBanner adBanner) {
		return adBanner.webView;
	}

	public static boolean shouldReuseUrl(AdBanner adBanner) {
		return false;
	}

	public static String getAdUrl(AdBanner adBanner) {
		return adBanner.adUrl;
	}

	public static AnimationSet getShowAnimation(AdBanner adBanner) {
		return AnimationFactory.slideInFromRight(adBanner.getContext());
	}

	public static void initWebView(final AdBanner adBanner) {
		// Repeat calls keep the first WebView and its client.
		if (adBanner.webView != null) {
			return;
		}
		WebView webView = new WebView(adBanner.getContext());
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// One report per load: the error callback is followed by onPageFinished too.
				if (adBanner.loading) {
					adBanner.loading = false;
					adBanner.bannerAdListener.onAdLoaded();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (adBanner.loading) {
					adBanner.loading = false;
					adBanner.bannerAdListener.onAdFailed(description);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The user tapped the ad: its landing page opens in a dialog.
				new BaseDialog(adBanner.getContext(), url, adBanner.bannerScreenListener).show();
				// Returning true keeps this WebView on the ad page instead of following the link.
				return true;
			}
		});
		adBanner.webView = webView;
	}

	public static void addWebView(AdBanner adBanner) {
		// A view may have only one parent and addView throws if it already has one, so a second
		// call does nothing. The method needs initWebView first, as webView is null until then.
		if (adBanner.webView.getParent() == null) {
			adBanner.addView(adBanner.webView, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public static void requestAd(final AdBanner adBanner) {
		ThreadPoolManager.execute("banner", new Runnable() {
			@Override
			public void run() {
				// Fetched inside the task given to ThreadPoolManager; the WebView work below is
				// posted to the handler instead of done here.
				final String url = ApiClient.getBannerAdUrl();
				adBanner.handler.post(new Runnable() {
					@Override
					public void run() {
						// No URL ends the load as a failure without touching the WebView.
						if (url == null) {
							adBanner.loading = false;
							adBanner.bannerAdListener.onAdFailed("no banner ad url");
							return;
						}
						adBanner.adUrl = url;
						// Needs initWebView to have run, or webView is null here.
						adBanner.webView.loadUrl(url);
					}
				});
			}
		});
	}
}
