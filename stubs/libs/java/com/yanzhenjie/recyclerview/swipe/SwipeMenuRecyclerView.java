// Stand-in for SwipeRecyclerView 1.x's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe), own code written
// from the app's callers. Only right menus are supported.
// Opening: a drag to the left on a row (past the touch slop, more horizontal than vertical) asks the SwipeMenuCreator
// for that row's menus, slides the row left (translationX) and reveals the right-menu items (TextViews with the item's
// background, text, colour, width) drawn in this view's overlay at the row's right edge. On release the menu opens
// fully if more than half of it shows, else it closes. While open, every gesture goes to this view: a tap on an item
// calls SwipeMenuItemClickListener.onItemClick with a bridge (the row's adapter position; closeMenu() closes it),
// a tap elsewhere closes it, a drag moves it and settles again on release.
// Test recipe (coordinates relative to this view): row = getChildAt(i); y = row.getTop() + row.getHeight() / 2;
// dispatchTouchEvent DOWN (getWidth() - 10, y), MOVE (getWidth() - 10 - more than the menu width, y), UP (same);
// then DOWN + UP at (getWidth() - 10, y) taps the right-most menu item.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuRecyclerView extends RecyclerView {
    private final int slop;
    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener itemClickListener;
    private View row;          // the row under the finger, or the open row
    private LinearLayout menu; // its right menu while shown; non-null means open (or opening)
    private int offset, startOffset;
    private float downX, downY;
    private boolean dragging;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) { this.creator = creator; }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) { itemClickListener = listener; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            startOffset = offset;
            dragging = menu != null;
            if (!dragging) row = findChildViewUnder(downX, downY);
        }
        return dragging || startDrag(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging && !startDrag(e)) return super.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            moveTo(e.getX());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (startOffset > 0 && Math.abs(e.getX() - downX) < slop && Math.abs(e.getY() - downY) < slop) {
                View item = action == MotionEvent.ACTION_UP ? itemAt(e.getX(), e.getY()) : null;
                if (item != null) item.performClick(); else close();
            } else {
                moveTo(e.getX());
                if (offset * 2 < menu.getMeasuredWidth()) close(); else setOffset(menu.getMeasuredWidth());
            }
        }
        return true;
    }

    /** On a leftward horizontal move over a row with a right menu: builds the menu and starts dragging. */
    private boolean startDrag(MotionEvent e) {
        float dx = downX - e.getX();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || row == null || creator == null
                || dx < slop || dx < Math.abs(e.getY() - downY)) return false;
        int position = getChildAdapterPosition(row);
        if (position == NO_POSITION) return false;
        SwipeMenu leftMenu = new SwipeMenu(), rightMenu = new SwipeMenu();
        creator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(position));
        if (rightMenu.items.isEmpty()) return false;
        menu = new LinearLayout(getContext());
        for (SwipeMenuItem item : rightMenu.items) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.text);
            view.setTextColor(item.textColor);
            if (item.background != 0) view.setBackgroundResource(item.background);
            view.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(new SwipeMenuBridge(this, getChildAdapterPosition(row)));
            });
            menu.addView(view, new LinearLayout.LayoutParams(item.width, item.height));
        }
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        getOverlay().add(menu);
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        moveTo(e.getX());
        return true;
    }

    private void moveTo(float x) { setOffset(startOffset + (int) (downX - x)); }

    private void setOffset(int value) {
        int width = menu.getMeasuredWidth();
        offset = Math.max(0, Math.min(width, value));
        row.setTranslationX(-offset);
        int left = row.getRight() - offset;
        menu.layout(left, row.getTop(), left + width, row.getBottom());
    }

    private View itemAt(float x, float y) {
        if (y < menu.getTop() || y >= menu.getBottom()) return null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (x >= menu.getLeft() + item.getLeft() && x < menu.getLeft() + item.getRight()) return item;
        }
        return null;
    }

    void close() {
        if (menu == null) return;
        setOffset(0);
        getOverlay().remove(menu);
        menu = null;
    }
}
