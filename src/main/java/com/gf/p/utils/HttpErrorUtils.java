package com.gf.p.utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Maps a network Throwable to a short user-facing message in Chinese.
 */
public class HttpErrorUtils {
    /**
     * 处理服务器异常
     */
    public static String handleResponseError(Throwable e) {
        String message = "未知错误" + e.getMessage();
        // Both specific exceptions extend IOException, so they must be tested before it; anything
        // else gets the generic text plus getMessage().
        if (e instanceof UnknownHostException) {
            message = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            message = "请求网络超时";
        } else if (e instanceof IOException) {
            message = "数据读取错误";
        }
        return message;
    }


}
