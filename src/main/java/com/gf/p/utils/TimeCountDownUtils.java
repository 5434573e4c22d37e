/*
 * Keeps one process-wide countdown that reports remaining seconds to two optional static listeners
 * and remembers the last reported value in count, so a reset can resume where it left off. A
 * finished timer stays stored until cacel, so a non-null getCountDownTimer does not mean the timer
 * is still running.
 */
package com.gf.p.utils;

import android.os.CountDownTimer;
import android.util.Log;

public class TimeCountDownUtils {
    private static CountDownTimer countDownTimer;

    private static IClickResultCallBack<Integer> resultCallBack;
    private static IClickResultCallBack<Integer> minTopDialogCountLisenter;
    /**
     * Survives cacel, so a later reset resumes from the previous timer's last tick; before any
     * tick has happened it is 0.
     */
    private static int count = 0;

    public static void setMinTopDialogCountLisenter(IClickResultCallBack<Integer> minTopDialogCountLisenter) {
        TimeCountDownUtils.minTopDialogCountLisenter = minTopDialogCountLisenter;
    }

    public static void setResultCallBack(IClickResultCallBack<Integer> resultCallBack) {
        TimeCountDownUtils.resultCallBack = resultCallBack;
    }

    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * With no timer set, starts one for counts seconds. If one exists, isRest true cancels it and
     * starts a new one from the last remaining count, ignoring counts; isRest false leaves the
     * current timer as it is.
     */
    public static void countTime(int counts,boolean isRest) {
        Log.w("lxy","countDownTimer:"+countDownTimer);
        if (countDownTimer != null) {
            if(isRest){
                countDownTimer.cancel();
                // A 60-second timer reset after reporting 42 restarts at 42 seconds, whatever
                // value counts was passed.
                counts = count;
            }else{
                return;
            }
        }
        Log.w("lxy","countDownTimer_counts"+counts);

        countDownTimer = new CountDownTimer(counts * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Integer i = (int) (millisUntilFinished / 1000);

               // Updated before the listeners run, so a listener that calls countTime(x, true)
               // resumes from this same second.
               count = i;
                if (resultCallBack != null) {
                    resultCallBack.onResult(i);
                }
                if (minTopDialogCountLisenter != null) {
                    minTopDialogCountLisenter.onResult(i);
                }
            }


            @Override
            public void onFinish() {
                if (resultCallBack != null) {
                    resultCallBack.onResult(-1);
                }
                if (minTopDialogCountLisenter != null) {
                    minTopDialogCountLisenter.onResult(-1);
                }
            }
        };
        countDownTimer.start();
    }

    public static void cacel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Both listeners are dropped, so they must be set again before the next countTime for
        // anyone to be notified.
        minTopDialogCountLisenter = null;
        resultCallBack = null;
    }
}
