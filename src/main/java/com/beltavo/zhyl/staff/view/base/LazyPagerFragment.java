/*
 * Fragment for view pagers that delays initData until its view exists and the user can see it.
 * Either onCreateView or setUserVisibleHint(true) can trigger the load, whichever completes the
 * pair of conditions second. The load runs once until invalidData clears the flag. The root view
 * is built once and reused each time the view is created again.
 */
package com.beltavo.zhyl.staff.view.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltavo.zhyl.staff.utils.ViewUtils;

public abstract class LazyPagerFragment extends BaseFragment {
    private View mRootView;
    private boolean mInitedView = false;
    private boolean mLoadedData = false;

    @CallSuper
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            // A view can have only one parent, and a reused root may still be attached to its old
            // container.
            ViewUtils.removeFromParent(mRootView);
        } else {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        mInitedView = true;
        // Example: a page created off-screen has a false hint and loads nothing here; a later
        // setUserVisibleHint(true) then loads it.
        if (!mLoadedData && getUserVisibleHint()) {
            initData();
            mLoadedData = true;
        }

        return mRootView;
    }

    public boolean isActive() {
        return mInitedView && getUserVisibleHint();
    }

    /**
     * Clearing the flag runs initData again only on the next onCreateView or
     * setUserVisibleHint(true) that meets both conditions.
     */
    protected void invalidData() {
        mLoadedData = false;
    }

    protected boolean isLoadedData() {
        return mLoadedData;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that visibility changes while no view exists do not start a load.
        mInitedView = false;
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mLoadedData && isVisibleToUser && mInitedView) {
            initData();
            mLoadedData = true;
        }
    }

    public abstract void initData();
}
