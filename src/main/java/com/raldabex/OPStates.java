package com.raldabex;

import java.util.LinkedList;

/**
 * 录制时相关参数
 */
public class OPStates {
    /**
     * 录制按钮状态
     */
    public static boolean isRecord = false;
    /**
     * 播放按钮状态
     */
    public static boolean play = false;
    /**
     * 状态栏高度
     */
    public static int statusBarHeight = 0;
    /**
     * 录制状态点集合
     */
    public static LinkedList<State> states = new LinkedList<>();
}
