/*
 * Converts dp to pixels by the screen density and adds 0.5 so the cast rounds: 5 dp at density 1.5
 * gives 7.5 + 0.5, so 8.
 */
package com.gf.p.bmJiasu;

import android.content.Context;

/**
 * dp to pixel conversion for views built in code.
 */
public class DpiConvert {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
