/*
 * Parses a config reply as JSON into a ConfigInfo. Unlike AppDetailResponse it skips
 * super.parseResponse, and on malformed JSON config keeps its prior value, null at first.
 */
package com.minevex.other;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse extends BaseParser {

    private ConfigInfo config;


    public ConfigResponse() {
    }


    @Override
    void parseResponse(String responseText) {
        JSONObject data;
        try {
            data = new JSONObject(responseText);
            config = ConfigInfo.parse(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ConfigInfo getConfig() {
        return config;
    }
}
