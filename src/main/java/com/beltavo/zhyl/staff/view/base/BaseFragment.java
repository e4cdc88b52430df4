package com.beltavo.zhyl.staff.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds the fragment's views with ButterKnife, then calls initView.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    /**
     * Runs once the layout is inflated and bound, before onCreateView returns.
     */
    protected void initView(View rootView, Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbound here rather than in onDestroyView: LazyPagerFragment reuses its root view when the
        // view is recreated, so its bindings must stay valid until the fragment itself goes.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
