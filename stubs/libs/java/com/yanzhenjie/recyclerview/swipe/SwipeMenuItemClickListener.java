// Stand-in for SwipeRecyclerView 1.x's SwipeMenuItemClickListener: a tap on an open menu's item.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
