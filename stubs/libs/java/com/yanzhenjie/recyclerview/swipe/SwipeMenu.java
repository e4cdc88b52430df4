// Stand-in for SwipeRecyclerView 1.x's SwipeMenu: the items of one side of a row's menu.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() { }

    public void addMenuItem(SwipeMenuItem item) { items.add(item); }
}
