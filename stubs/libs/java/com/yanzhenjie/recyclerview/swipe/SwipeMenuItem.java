// Stand-in for SwipeRecyclerView 1.x's SwipeMenuItem: one menu button (background drawable, text, colour, size).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

public class SwipeMenuItem {
    int background, textColor = Color.BLACK;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT;
    String text;

    /**
     * The context is dropped, unlike the library's item, which keeps it to resolve resources.
     */
    public SwipeMenuItem(Context context) { }

    public SwipeMenuItem setBackground(int drawableRes) { background = drawableRes; return this; }

    public SwipeMenuItem setText(String text) { this.text = text; return this; }

    public SwipeMenuItem setTextColor(int color) { textColor = color; return this; }

    public SwipeMenuItem setWidth(int width) { this.width = width; return this; }

    public SwipeMenuItem setHeight(int height) { this.height = height; return this; }
}
