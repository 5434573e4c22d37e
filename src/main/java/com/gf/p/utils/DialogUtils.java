/*
 * Builds two confirm dialogs from one helper that sets a fixed title, the given message and an
 * action button that reports true. Cancel closes the dialog without calling back, so callers only
 * ever receive true.
 */
package com.gf.p.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认弹框：确定时回调 true，取消只关闭弹框
 */
public class DialogUtils {
    /**
     * 退出游戏确认
     */
    public static void dialogExit(Context context, IClickResultCallBack<Boolean> callBack) {
        confirm(context, "确定要退出游戏吗？", "退出游戏", callBack);
    }

    /**
     * 下载 MOD 插件确认
     */
    public static void dialogTwo(Context context, String name, IClickResultCallBack<Boolean> callBack) {
        confirm(context, "确定下载" + name + "吗？", "下载", callBack);
    }

    private static void confirm(Context context, String message, String ok, IClickResultCallBack<Boolean> callBack) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> callBack.onResult(true))
                .setNegativeButton("取消", null)
                .show();
    }
}
