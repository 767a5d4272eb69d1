/*
 * Holds one offered app as a Serializable bean: listing text, icon and download addresses, reward
 * amount and currency strings, download progress, install state and activity times. Objects come
 * from parseResponseData, which reads a detail JSON object, or from AppListParser, which fills the
 * same setters from list items using partly different keys. getRewardTip and obtainAppIconName
 * derive display text from stored or given values. The remaining methods are plain getters and
 * setters that do no checks.
 */
package com.minevex.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements Serializable {

    /**
     * Must stay unchanged for previously serialized objects to deserialize; a different value
     * makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 782347823478467L;

    /**
     * Exposed as getId and setId; AppListParser fills it from app_id, while parseResponseData
     * leaves it at 0.
     */
    private int app_id;
    private String packageName;
    private String name;
    private String version;
    private String updateTime;
    private String desc;
    private String detail;
    private int size;
    private String iconUrl;
    private String downloadUrl;

    // download lists saved by DownloadListManager store this field under its name
    private List<String> screenshotshotsUrl;
    private long downloadTimes;
    private float money;
    private String moneyName;
    private String moneyUnit;

    private float progress;

    private int advId;

    private String operate;
    private int grade;

    private long activeTime;

    private long firstActiveTime;

    private long activationTime;

    private boolean canSignIn = false;

    private String earnedDesc;

    /**
     * AppListParser sets this to true only when adv_is_more equals 2.
     */
    private boolean isNeedRegister = false;

    /**
     * New objects start as not installed until a caller sets another state.
     */
    private AppStatus.AppInstallState appInstallState = AppStatus.AppInstallState.APP_NOT_INSTALLED;

    /**
     * Has no setter; only parseResponseData assigns it, from award_action_list, so it stays null
     * when that key is missing or is not an object.
     */
    private ConfigInfo moreRewardBean;

    /**
     * AppListParser sets 0 for list_type 1 and 1 for list_type 2; any other list type leaves this
     * default of 0.
     */
    private int sort = 0;


    public int getId() {
        return app_id;
    }

    public void setId(int id) {
        this.app_id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public List<String> getScreenshotUrls() {
        return screenshotshotsUrl;
    }

    public void setScreenshotUrls(List<String> screenshotUrls) {
        this.screenshotshotsUrl = screenshotUrls;
    }

    public long getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(long downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getAdvId() {
        return advId;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public boolean isNeedRegister() {
        return isNeedRegister;
    }

    public void setIsNeedRegister(boolean needRegister) {
        this.isNeedRegister = needRegister;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getFirstActiveTime() {
        return firstActiveTime;
    }

    public void setFirstActiveTime(long activeTime) {
        this.firstActiveTime = activeTime;
    }

    public long getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(long activationTime) {
        this.activationTime = activationTime;
    }

    public boolean isCanSignIn() {
        return canSignIn;
    }

    public void setCanSignIn(boolean canSignIn) {
        this.canSignIn = canSignIn;
    }

    public String getEarnedDesc() {
        return earnedDesc;
    }

    public void setEarnedDesc(String earnedDesc) {
        this.earnedDesc = earnedDesc;
    }

    public AppStatus.AppInstallState getAppInstallState() {
        return this.appInstallState;
    }

    public void setAppInstallState(AppStatus.AppInstallState appInstallState) {
        this.appInstallState = appInstallState;
    }

    public ConfigInfo getMoreRewardBean() {
        return moreRewardBean;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Builds prefix, whole money, unit and name: "Done: " with money 12.9, unit "x" and name "y"
     * gives "Done: 12xy". Returns "" when unit or name is null, and a null prefix throws
     * NullPointerException.
     */
    public String getRewardTip(String prefix) {
        final String unit = getMoneyUnit();
        final String name = getMoneyName();
        if (unit != null && name != null) {
            return new StringBuffer(prefix)
                    .append((int)getMoney())
                    .append(getMoneyUnit())
                    .append(getMoneyName())
                    .toString();
        }
        return "";
    }

    /**
     * Works on the argument, not the iconUrl field, and returns the text after the last slash:
     * "a/b/icon.png" gives "icon.png". A string without a slash comes back whole, because
     * lastIndexOf returns -1. A trailing slash gives "", and null throws NullPointerException.
     */
    public String obtainAppIconName(String iconUrl) {
        return iconUrl.substring(iconUrl.lastIndexOf("/") + 1);
    }

    /**
     * optString, optLong and optJSONArray give "", 0 and null for missing keys, so absent fields
     * don't throw here. Only these listing fields and the reward config are set; id, size, money
     * and the other fields keep their defaults.
     */
    public static AppInfo parseResponseData(JSONObject data) throws JSONException {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(data.optString("app_key"));
        appInfo.setName(data.optString("app_name"));
        appInfo.setVersion(data.optString("app_version"));
        appInfo.setUpdateTime(data.optString("app_time"));
        // The description comes from app_introduce here, while AppListParser reads app_desc.
        appInfo.setDesc(data.optString("app_introduce"));
        appInfo.setDownloadUrl(data.optString("app_package"));
        appInfo.setIconUrl(data.optString("app_icon"));
        appInfo.setDownloadTimes(data.optLong("app_downloads"));
        JSONArray screenshotUrls = data.optJSONArray("app_screenshot");
        JSONObject rewardConfig = data.optJSONObject("award_action_list");
        if (rewardConfig != null) {
            appInfo.moreRewardBean = ConfigInfo.parse(rewardConfig);
        }
        // The list is created even when app_screenshot is absent, so getScreenshotUrls returns an
        // empty list rather than null for parsed objects.
        List<String> urlStrings = new ArrayList<String>();
        if (screenshotUrls != null) {
            for (int i = 0; i < screenshotUrls.length(); i++) {
                // An entry that getString rejects is printed and skipped, so the list can be
                // shorter than the JSON array.
                try {
                    urlStrings.add(String.valueOf(screenshotUrls.getString(i)));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.log("parseResponseData", "app name=" + appInfo.getName());
        appInfo.setScreenshotUrls(urlStrings);
        return appInfo;
    }
}
