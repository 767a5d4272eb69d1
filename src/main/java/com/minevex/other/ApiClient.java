/*
 * Sends GET requests against baseUrl and returns their results. get reads the whole body as UTF-8
 * text, or returns null on a non-200 status or an I/O error. request feeds that text to a parser
 * supplied by the caller, and getBannerAdUrl pulls one field from the JSON body. Every failure is
 * logged and turned into null, so callers test for null instead of catching exceptions.
 */
package com.minevex.other;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP calls to the offer server at baseUrl; each returns null when the call fails.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";

    /**
     * Read once when the class loads; the minevex.server system property overrides the local
     * default, and the field is public and mutable, so it can also be reassigned before later
     * calls.
     */
    public static String baseUrl = System.getProperty("minevex.server", "http://127.0.0.1:8360");

    public static AppListParser getAppList(int type, int page, int pageSize) {
        // Example: type 1, page 2, pageSize 20 requests /applist?type=1&page=2&page_size=20; every
        // value is a number, so nothing needs URL encoding.
        return request("/applist?type=" + type + "&page=" + page + "&page_size=" + pageSize, new AppListParser());
    }

    public static AppDetailResponse getAppDetail(int appId) {
        return request("/detail?app_id=" + appId, new AppDetailResponse());
    }

    public static String getBannerAdUrl() {
        String text = get("/banner");
        if (text == null) {
            return null;
        }
        try {
            // getString throws when ad_url is missing, and the constructor throws on text that is
            // not JSON, so both cases yield null.
            return new JSONObject(text).getString("ad_url");
        } catch (JSONException e) {
            Logger.e(TAG, "bad banner response: " + text);
            return null;
        }
    }

    private static <T extends BaseParser> T request(String path, T parser) {
        String text = get(path);
        if (text == null) {
            return null;
        }
        // The parser fills itself from the text and is returned even if parsing found nothing
        // usable; only a failed fetch yields null.
        parser.parseResponse(text);
        return parser;
    }

    private static String get(String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Any status other than 200, such as 204 or 404, returns null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e(TAG, path + " -> HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The stream is closed here only on success; the disconnect in finally releases the
            // connection on every path.
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e(TAG, path + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
