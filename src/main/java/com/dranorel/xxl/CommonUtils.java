package com.dranorel.xxl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

public class CommonUtils {

    public static String getPid(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            return null;
        }
        Object pdid = applicationInfo.metaData.getString("pdid");

        return (String) pdid;

    }

    public static String getCid(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Object csid = applicationInfo.metaData.getString("csid");

        return (String) csid;
    }

    public static String getAppid(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Object app_id = applicationInfo.metaData.getString("APP_ID");
        return (String) app_id;
    }

    public static String getSkyChannelId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Object skyid = applicationInfo.metaData.getString("SKY_CHANNEL_ID");

        return (String) skyid;
    }

    public static String getSkyOrderId(Context context, String payPointnum) {

        String orderFlag = payPointnum;
        if (1 == payPointnum.length()) {
            orderFlag = "0" + payPointnum;
        }

        String order;
        String appId = getPid(context);
        String cid = getCid(context);
        StringBuilder builder = new StringBuilder();
        builder.append("P").append(appId).append("C").append(cid).append("F")
                .append(orderFlag).append("T")
                .append(SystemClock.elapsedRealtime());
        order = builder.toString();
        return order;
    }
}
