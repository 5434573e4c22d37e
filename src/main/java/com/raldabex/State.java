/*
 * Pairs a MotionEvent with its offset from the start of recording, in two public mutable fields.
 */
package com.raldabex;

import android.view.MotionEvent;

/**
 * 录制的一个触摸事件
 */
public class State {
    /**
     * 触摸事件
     */
    public MotionEvent event;
    /**
     * 距录制开始的毫秒数
     */
    public long time;

    public State(MotionEvent event, long time) {
        this.event = event;
        this.time = time;
    }
}
