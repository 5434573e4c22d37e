/*
 * Runs one process-wide countdown in whole seconds and reports each remaining second, then -1 on
 * finish, to a single static callback.
 */
package com.gf.p.utils;

import android.os.CountDownTimer;
import android.util.Log;

public class TimeCountDownFiveUtils {
    private static CountDownTimer countDownTimer;

    private static IClickResultCallBack<Integer> resultCallBack;

    public static void setResultCallBack(IClickResultCallBack<Integer> resultCallBack) {
        TimeCountDownFiveUtils.resultCallBack = resultCallBack;
    }

    public static void countTime(int counts) {
        Log.w("lxy","countDownTimer:"+countDownTimer);
        // Any existing timer, even one that has already finished, makes this call a no-op until
        // cacel clears it.
        if (countDownTimer != null) {
            return;
        }
        countDownTimer = new CountDownTimer(counts * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Floors the remaining milliseconds, so 4999 ms left reports 4.
                Integer i = (int) (millisUntilFinished / 1000);
                if (resultCallBack != null) {
                    resultCallBack.onResult(i);
                }
            }

            @Override
            public void onFinish() {
                if (resultCallBack != null) {
                    resultCallBack.onResult(-1);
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
        // With the callback cleared, a timer started later reports nothing until setResultCallBack
        // is called again.
        resultCallBack = null;
    }
}
