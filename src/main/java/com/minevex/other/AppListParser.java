/*
 * Turns the text of an app list response into AppInfo objects that getAppList exposes, through the
 * parseData hook it overrides from BaseParser. Parsing also changes shared state. It stores the
 * response's offer wall logo value in CacheManager under FloatViewManager.floatViewKey. It also
 * overwrites the UnitConfig singleton's currency fields for each item. JSON failures are caught
 * inside parseData and only printed.
 */
package com.minevex.other;

import com.Alrevel.MineVexPlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListParser
extends BaseParser {
    /**
     * Only ever appended to, so calling parseData twice on one parser adds the second list after
     * the first.
     */
    private List<AppInfo> appList = new ArrayList<AppInfo>();
    private int count;

    public int getCount() {
        return this.count;
    }

    /**
     * Missing keys give "" or 0, but a missing app_money gives NaN from optDouble, which
     * getRewardTip later turns into 0 through its int cast.
     */
    private void assignAppInfoFromJson(AppInfo appItem, JSONObject appJson) {
        appItem.setId(appJson.optInt("app_id"));
        appItem.setPackageName(appJson.optString("app_key"));
        appItem.setName(appJson.optString("app_name").trim());
        appItem.setVersion(appJson.optString("app_version"));
        appItem.setUpdateTime(appJson.optString("app_time"));
        appItem.setDesc(appJson.optString("app_desc"));
        appItem.setDetail(appJson.optString("app_detail"));
        appItem.setDownloadUrl(appJson.optString("app_package"));
        appItem.setIconUrl(appJson.optString("app_icon"));
        appItem.setSize(appJson.optInt("app_size"));
        appItem.setMoneyName(appJson.optString("dev_money_name"));
        appItem.setMoneyUnit(appJson.optString("dev_money_unit"));
        appItem.setOperate(appJson.optString("operate"));
        appItem.setMoney((float)appJson.optDouble("app_money"));
        appItem.setGrade(appJson.optInt("app_grade"));
        // True only for the value 2; a missing key reads as 0.
        appItem.setIsNeedRegister(appJson.optInt("adv_is_more") == 2);
        appItem.setAdvId(appJson.optInt("adv_id"));
        appItem.setActiveTime(appJson.optLong("active_time"));

        appItem.setEarnedDesc(appJson.optString("award_desc"));
        // Runs for every item, so after a full parse the singleton holds the last item's unit and
        // name.
        UnitConfig.getInstance().countUnit = appItem.getMoneyUnit();
        UnitConfig.getInstance().currencyUnit = appItem.getMoneyName();
        Logger.log("assignAppInfoFromJson", "appName=" + appItem.getName());
    }

    @Override
    void parseData(String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            // getInt throws when count is absent or not convertible to an int, which jumps to the
            // catch before the cache write and leaves the list empty.
            this.count = jsonObject.getInt("count");
            int listType = jsonObject.optInt("list_type");
            String floatKey = FloatViewManager.floatViewKey;
            CacheManager.getInstance(MineVexPlatform.sContext, floatKey).putString(floatKey,
                    jsonObject.optString("minevex_offer_wall_logo"));
            CacheManager.getInstance(MineVexPlatform.sContext, floatKey).save();
            ArrayList<AppInfo> unInstalledAppList = new ArrayList<AppInfo>();
            ArrayList<AppInfo> installedAppList = new ArrayList<AppInfo>();
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // The null check in the condition lets a response without a list array finish with no
            // items. An entry that is not an object throws, and because the two partitions are
            // merged only after the loop, that call then adds nothing to appList, though count and
            // the cached logo are already set.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                AppInfo applicationInfo = new AppInfo();
                assignAppInfoFromJson(applicationInfo, item);
                switch (listType) {
                    case 1: {
                        applicationInfo.setSort(0);
                        break;
                    }
                    case 2: {
                        applicationInfo.setSort(1);
                        break;
                    }
                }
                if (!AppUtils.isAppInstalled(MineVexPlatform.sContext, applicationInfo.getPackageName())) {
                    unInstalledAppList.add(applicationInfo);
                    continue;
                }
                installedAppList.add(applicationInfo);
            }
            // apps that are not installed yet come first
            appList.addAll(unInstalledAppList);
            appList.addAll(installedAppList);
            Logger.log("parseData finish");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<AppInfo> getAppList() {
        return this.appList;
    }
}
