// Stand-in for the floating-view library's SystemUtils: the one method this project calls.
package com.imuxuan.floatingview.utils;

import android.content.Context;

public class SystemUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
