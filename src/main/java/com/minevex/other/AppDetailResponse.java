/*
 * Parses a detail reply: the base parser handles the text first, then the same text is read as
 * JSON and turned into the AppInfo returned by getAppDetail.
 */
package com.minevex.other;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailResponse extends BaseParser {
    private AppInfo appDetail;

    @Override
    void parseResponse(String responseText) {
        super.parseResponse(responseText);
        JSONObject data;
        try {
            data = new JSONObject(responseText);
            appDetail = AppInfo.parseResponseData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public AppInfo getAppDetail() {
        return appDetail;
    }
}
