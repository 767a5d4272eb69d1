/*
 * Fetches one app's detail on a background thread through ApiClient.getAppDetail. The listener
 * receives the AppInfo taken from the AppDetailResponse, or null with a non-zero code when the
 * fetch failed.
 */
package com.minevex.other;

import com.Alrevel.webservice.WebServiceListener;

public class AppDetailRequest extends AbstractRequestTask<AppInfo> {
    private int appId;

    public AppDetailRequest(int appId, WebServiceListener<AppInfo> listener) {
        super(listener);
        this.appId = appId;
    }

    @Override
    protected void handleResponse(int respCode, BaseParser respData) {
        // A null parser means failure; the cast holds because doInBackground returns only an
        // AppDetailResponse or null.
        AppInfo appInfo = respData == null ? null : ((AppDetailResponse) respData).getAppDetail();
        getListener().onResponse(respCode, appInfo);
    }

    @Override
    public Object doInBackground(Object... params) {
        Logger.debug("AppDetailRequest", "appId=" + appId);
        return ApiClient.getAppDetail(appId);
    }
}
