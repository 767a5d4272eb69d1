package com.minevex.other;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
public final class PhoneInfo {
    public String networkType = "";
    public int mode = 0;
    public int status = 0;

    /**
     * 获取手机信息
     *
     * @return PhoneInfo
     */
    public static PhoneInfo getPhoneInfo(Context context) {
        PhoneInfo phoneInfo = new PhoneInfo();
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only the GSM phone type sets "GSM". Other types, and any exception, leave networkType
            // empty and mode and status at 0.
            if (phoneMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                phoneInfo.networkType = "GSM";
            } else if (phoneMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            }
        } catch (Exception ex) {
        }
        return phoneInfo;
    }
}
