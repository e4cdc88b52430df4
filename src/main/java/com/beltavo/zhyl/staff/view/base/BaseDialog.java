/*
 * Base dialog with a transparent background and no title bar. Width, height and gravity are kept
 * in fields and written to the window only in show(), so setters called while the dialog is open
 * take effect at the next show. ButterKnife binds the dialog's views each time its content
 * changes.
 */
package com.beltavo.zhyl.staff.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.beltavo.zhyl.staff.utils.DisplayUtils;

public class BaseDialog extends AppCompatDialog {
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A window feature must be requested before content is added, and doing it in the
        // constructor puts it ahead of any setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(@NonNull Context context) {
        // A theme of 0 leaves the choice of theme to AppCompatDialog.
        this(context, 0);
    }

    @CallSuper
    @Override
    public void show() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = mWidth;
        lp.height = mHeight;
        lp.gravity = gravity;
        getWindow().setAttributes(lp);

        super.show();
    }

    public Context getActivityContext() {
        return mContext;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after setContentView, so the views ButterKnife looks up exist by
        // then.
        ButterKnife.bind(this);
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Takes a fraction of the screen width in pixels, truncated. Example: a 1080-pixel screen with
     * ratio 0.8 gives 864.
     */
    public void setWidthRatio(float ratio) {
        int w = DisplayUtils.getScreenW(getContext());
        setWidth((int) (w * ratio));
    }

    public void setHeightRatio(float ratio) {
        int h = DisplayUtils.getScreenH(getContext());
        setHeight((int) (h * ratio));
    }
}
