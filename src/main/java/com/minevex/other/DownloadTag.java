/*
 * Plain holder that pairs a download url with a package name; both are null until set.
 */
package com.minevex.other;

public class DownloadTag {

	private String url;
	private String packageName;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
