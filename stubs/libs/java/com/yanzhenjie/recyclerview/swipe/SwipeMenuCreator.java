// Stand-in for SwipeRecyclerView 1.x's SwipeMenuCreator: fills a row's menus (only the right one is shown).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
