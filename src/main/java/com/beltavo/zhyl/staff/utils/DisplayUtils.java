/*
 * Reads screen size and density from the context's display metrics.
 */
package com.beltavo.zhyl.staff.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp to px, rounded, e.g. 10dp at density 3 gives 30px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values; for example, 1.5dp at
        // density 1.5 gives 2.25 + 0.5 = 2.75, cast to 2.
        return (int) (dpValue * scale + 0.5f);
    }
}
