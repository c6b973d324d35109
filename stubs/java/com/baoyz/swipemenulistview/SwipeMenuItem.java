// Stand-in for the SwipeMenuListView library's SwipeMenuItem (com.baoyz.swipemenulistview), which
// no Maven registry serves. Written from this app's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;

/**
 * One button of a row's swipe menu: background resource, width in pixels, title, icon.
 */
public class SwipeMenuItem {
    final Context context;
    int background;
    int width;
    String title;
    int icon;
    int titleSize = 14;
    int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A color or drawable resource id. */
    public void setBackground(int resId) {
        background = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    /** In sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }
}
