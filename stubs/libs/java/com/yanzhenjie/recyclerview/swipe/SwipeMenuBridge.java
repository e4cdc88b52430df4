// Stand-in for SwipeRecyclerView 1.x's SwipeMenuBridge: the row behind a tapped menu item.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView recyclerView;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int adapterPosition) {
        this.recyclerView = recyclerView;
        this.adapterPosition = adapterPosition;
    }

    public int getAdapterPosition() { return adapterPosition; }

    public void closeMenu() { recyclerView.close(); }
}
