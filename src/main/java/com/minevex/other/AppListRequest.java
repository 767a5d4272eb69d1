/*
 * Requests one page of the app list in the background through ApiClient and hands the parsed
 * result to the listener given at construction, unless the request is flagged as cancelled.
 */
package com.minevex.other;

import com.Alrevel.webservice.WebServiceListener;

public class AppListRequest extends AbstractRequestTask<AppListParser> {
	private int type;
	private int page;
	private int pageSize;
	private boolean cancelled ;

	public AppListRequest(int type,int page,int pageSize,WebServiceListener<AppListParser> callback) {
	    super(callback);
		this.type=type;
		this.page=page;
		this.pageSize=pageSize;
		this.cancelled=false;
	}

	@Override
	protected void handleResponse(int respCode, BaseParser respData) {
		if (cancelled) {
			return;
		}
		// The response arrives as a BaseParser and is cast to AppListParser, the type the listener
		// expects.
		getListener().onResponse(respCode, (AppListParser)respData);
	}

	@Override
	public Object doInBackground(Object... objects) {
		Logger.debug("AppListRequestTask","AppListRequestTask="+page+"----mPageSize="+pageSize);
		return ApiClient.getAppList(type,page, pageSize);
	}
	
}
