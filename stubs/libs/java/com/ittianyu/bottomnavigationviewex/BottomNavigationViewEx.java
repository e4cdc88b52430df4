// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), own code written from the app's callers,
// on top of the real design-28 BottomNavigationView.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) { super(context, attrs); }

    /** false: the selected label keeps the unselected size, so selecting scales nothing (true keeps the default). */
    public void enableAnimation(boolean enable) {
        if (enable) return;
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            // design 28 item: [icon, BaselineLayout[smallLabel, largeLabel]]
            ViewGroup labels = (ViewGroup) ((ViewGroup) menuView.getChildAt(i)).getChildAt(1);
            TextView small = (TextView) labels.getChildAt(0);
            ((TextView) labels.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
        }
    }

    /** false: every label is always shown. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** false: the items do not move sideways when one is selected. */
    public void enableItemShiftingMode(boolean enable) { setItemHorizontalTranslationEnabled(enable); }

    /** Selects item i and notifies the OnNavigationItemSelectedListener. */
    public void setCurrentItem(int i) { setSelectedItemId(getMenu().getItem(i).getItemId()); }
}
