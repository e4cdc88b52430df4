/*
 * Centred horizontal strip of a small spinner and a text line; the owner calls loading, failed or
 * completed to switch between its states.
 */
package com.beltavo.zhyl.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A one-line load state: a spinner with 加载中 while loading, 加载失败 on failure, hidden once
 * completed.
 */
public class LoadingItemView extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public LoadingItemView(Context context) {
        this(context, null);
    }

    public LoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // progressBarStyleSmall gives the small indeterminate spinner.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mTextView = new TextView(context);
        addView(mProgressBar);
        addView(mTextView);
    }

    public void loading() {
        setVisibility(VISIBLE);
        // Shows the spinner again, since failed hides it.
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText("加载中");
    }

    public void completed() {
        // Hides the whole view without touching the children; the next loading or failed call sets
        // them again.
        setVisibility(GONE);
    }

    public void failed() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setText("加载失败");
    }
}
