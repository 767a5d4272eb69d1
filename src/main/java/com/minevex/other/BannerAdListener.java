/*
 * Reacts to banner ad load results by notifying the banner's listener and driving BannerHandler. A
 * success resets the failure count and shows the ad; a failure counts up and retries after 30
 * seconds.
 */
package com.minevex.other;

import com.Alrevel.AdBanner;

public class BannerAdListener implements BannerAdCallback{
	
	final AdBanner adBanner;
	
	public BannerAdListener(AdBanner adBanner) {
		this.adBanner = adBanner;
	}
	
	/**
	 * 展示 广告
	 */
	 @Override
	 public void onAdLoaded() {
	     
	     if(AdBanner.getHandler(adBanner)!=null){
	    	 
	    	 //回调
	    	 if(AdBanner.getAdListener(adBanner)!=null)
	    		 AdBanner.getAdListener(adBanner).onReceiveSucceed(); 
	    	 
	    	 AdBanner.setFailCount(adBanner,0);
				AdBanner.getHandler(adBanner).sendEmptyMessage(102);
	     }
	 }

	 /**
	  * 获取 广告 失败
	  */
	 @Override
	 public void onAdFailed(String msg) {	    
	     Logger.error(msg);
	     if(AdBanner.getHandler(adBanner)!=null){
	    	//回调
	    	 if(AdBanner.getAdListener(adBanner)!=null)
	    		 AdBanner.getAdListener(adBanner).onReceiveFailed(); 
	    	 
	    	 	AdBanner.increaseFailCount(adBanner);
				// Message 101 is BannerHandler's refresh step, which stops requesting once the
				// failure count reaches 10.
				AdBanner.getHandler(adBanner).sendEmptyMessageDelayed(101, 30000);
	     }
	 }

}
