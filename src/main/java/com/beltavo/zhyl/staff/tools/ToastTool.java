/*
 * Shows a short toast either from text or from a string resource id; an int argument is always
 * taken as a resource id.
 */
package com.beltavo.zhyl.staff.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastTool {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
