package com.beltavo.zhyl.staff.utils;

import android.content.Context;

import com.beltavo.zhyl.staff.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class UiUtil {

    /**
     * Shows the "no data" image while the adapter has no rows. Call it after bindToRecyclerView.
     */
    public static void setEmptyImg(Context context, BaseQuickAdapter adapter) {
        adapter.setEmptyView(ViewUtils.inflate(context, R.layout.layout_empty, null, false));
    }
}
