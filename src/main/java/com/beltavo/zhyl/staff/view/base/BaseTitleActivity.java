/*
 * Wraps each subclass screen in a fixed title-bar layout. It fixes the layout to
 * activity_base_title and turns off BaseActivity's early ButterKnife bind. onCreate then finds the
 * title views, pads the title bar for the full-screen status bar, and puts the subclass content
 * into the content frame. Only after the content is in place does it bind ButterKnife, so subclass
 * bindings can see their own views.
 */
package com.beltavo.zhyl.staff.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.utils.ViewUtils;
import com.beltavo.zhyl.staff.widget.statusbar.StatusBarHelper;

public abstract class BaseTitleActivity extends BaseActivity {
    protected Context mContext;

    FrameLayout mContent;
    TextView mTvTitle;
    LinearLayout mLl1;
    TextView mTextRight;
    ImageView mImageRight;
    View mReturn;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_base_title;
    }

    @Override
    protected final boolean invokeButterKnife() {
        return false;
    }

    /**
     * A value above 0 is inflated into the content frame and takes precedence over getContentView.
     */
    public int getContentLayoutId() {
        return 0;
    }

    public View getContentView() {
        return null;
    }

    public void setTitleText(String title) {
        // The title views are looked up in onCreate, so these setters need super.onCreate to have
        // run.
        mTvTitle.setText(title);
    }

    public void setTitleText(int strId) {
        mTvTitle.setText(strId);
    }

    public TextView getRightText() {
        return mTextRight;
    }

    public ImageView getRightIcon() {
        return mImageRight;
    }

    @OnClick(R.id.iv_return)
    protected void onClickReturn() {
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mContent = ButterKnife.findById(this, R.id.content);

        mTvTitle = ButterKnife.findById(this, R.id.tv_title);
        mLl1 = ButterKnife.findById(this, R.id.ll_1);
        mTextRight = ButterKnife.findById(this, R.id.tv_right);
        mImageRight = ButterKnife.findById(this, R.id.iv_right);
        mReturn = ButterKnife.findById(this, R.id.iv_return);
        // The ButterKnife bind at the end of onCreate sets a new click listener on this same view,
        // replacing this one; both finish the activity.
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarHelper.with(this)
                .setLayoutFullScreen(true)
                .titleBarPadding(mLl1);

        int contentResId = getContentLayoutId();
        // If neither a layout id nor a view is supplied, the content frame stays empty.
        if (contentResId > 0) {
            ViewUtils.inflate(this, contentResId, mContent, true);
        } else {
            View contentView = getContentView();
            if (contentView != null) {
                mContent.addView(contentView);
            }
        }
        // Stored in mUnbinder so that BaseActivity.onDestroy releases these bindings.
        mUnbinder = ButterKnife.bind(this);
    }
}
