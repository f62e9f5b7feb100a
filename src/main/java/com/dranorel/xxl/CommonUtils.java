/*
 * Reads string values from the app's manifest meta-data and builds order ids from them. Each
 * getter looks up the package's ApplicationInfo with GET_META_DATA and returns null if the package
 * is not found. getSkyOrderId combines getPid and getCid with a pay point flag and the boot-time
 * clock.
 */
package com.dranorel.xxl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

public class CommonUtils {

    public static String getPid(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            return null;
        }
        // metaData is null when the manifest declares no meta-data at all, and getString returns
        // null for a missing key or a non-string value; the other getters follow the same rule.
        return applicationInfo.metaData.getString("pdid");

    }

    public static String getCid(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return applicationInfo.metaData.getString("csid");
    }

    public static String getAppid(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return applicationInfo.metaData.getString("APP_ID");
    }

    public static String getSkyChannelId(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return applicationInfo.metaData.getString("SKY_CHANNEL_ID");
    }

    /**
     * Builds P<pid>C<cid>F<flag>T<millis since boot>. A one-character pay point is zero-padded, so
     * "5" becomes "05" while "12" stays as is. An empty pay point passes through unchanged and a
     * null one throws. A null pid or cid is appended as the text null.
     */
    public static String getSkyOrderId(Context context, String payPointnum) {

        String orderFlag = payPointnum;
        if (1 == payPointnum.length()) {
            orderFlag = "0" + payPointnum;
        }

        String pid = getPid(context);
        String cid = getCid(context);
        StringBuilder builder = new StringBuilder();
        builder.append("P").append(pid).append("C").append(cid).append("F")
                .append(orderFlag).append("T")
                .append(SystemClock.elapsedRealtime());
        return builder.toString();
    }
}
