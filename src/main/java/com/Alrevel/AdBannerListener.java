/*
 * Host callbacks that AdBanner stores through setAdListener and returns from getAdListener.
 */
package com.Alrevel;

public interface AdBannerListener {

	public void onReceiveSucceed();

	public void onReceiveFailed();

	public void onPresentScreen();

	public void onDismissScreen();

}
