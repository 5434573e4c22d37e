/*
 * Holds shared string constants, a process-wide mutable cache map, and a helper that reads the
 * running app's display label from the package manager.
 */
package com.gf.p.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.ArrayMap;

public class AppUtis {
    public static  String AIDLSERVICE_NAME="com.torvenix.bamenplugin.service";
    public static  String TOKEN="token";
    public static  String WHITELIST="whiteList";
    public static ArrayMap<String, Object> DATACACHE = new ArrayMap<>();

    /**
     * Looks up this package's own info, then its ApplicationInfo, and returns its label; any
     * failure prints the trace and returns "a" instead of null.
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "a";
        }
    }
}
