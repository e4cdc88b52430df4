package com.beltavo.zhyl.staff.widget.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the content draw under a transparent status bar (API 21+), and pads a title bar down by the
 * status bar's height so its contents stay below it.
 */
public class StatusBarHelper {
    private final Activity mActivity;
    private boolean mFullScreen;

    private StatusBarHelper(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper setLayoutFullScreen(boolean fullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            View decorView = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (fullScreen) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
            }
            mFullScreen = fullScreen;
        }
        return this;
    }

    /**
     * Adds the status bar height to the view's top padding, only when the content is laid out under
     * the status bar. A null view is ignored.
     */
    public StatusBarHelper titleBarPadding(View view) {
        if (view != null && mFullScreen) {
            Resources res = mActivity.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        return this;
    }
}
