/*
 * Relays status callbacks to the banner's ad listener, if one is set: success is reported as
 * onDismissScreen and failure as onPresentScreen.
 */
package com.minevex.other;

import com.Alrevel.AdBanner;

public class BannerScreenListener implements StatusCallback{
	
	final AdBanner adBanner;
	
	public BannerScreenListener(AdBanner adBanner) {
		this.adBanner = adBanner;
	}

	@Override
	public void onSuccess() {
		if(AdBanner.getAdListener(adBanner)!=null)
			AdBanner.getAdListener(adBanner).onDismissScreen();
		
	}

	@Override
	public void onFailure() {
		if(AdBanner.getAdListener(adBanner)!=null)
			 AdBanner.getAdListener(adBanner).onPresentScreen();
	}
}
