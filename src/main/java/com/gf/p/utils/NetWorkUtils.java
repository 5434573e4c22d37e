/*
 * Offers two unrelated network checks: one asks ConnectivityManager whether an active network is
 * connected, the other tries to open a UDP socket in this process.
 */
package com.gf.p.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.DatagramSocket;

public class NetWorkUtils {
    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 本进程是否允许联网：断网启动时系统不给进程开套接字
     */
    public static boolean isNetOpen() {
        try {
            // Any failure to create the socket returns false; the socket is closed at once and
            // sends nothing.
            new DatagramSocket().close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
