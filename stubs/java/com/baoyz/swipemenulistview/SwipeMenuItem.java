// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry here
// serves: written from its callers in this tree.
package com.baoyz.swipemenulistview;

import android.content.Context;

/** One button of a row menu: background colour resource, width in px, title and optional icon. */
public class SwipeMenuItem {
    final Context context;
    int background;
    int width;
    String title;
    int icon;
    int titleSize = 16;
    int titleColor = 0xFFFFFFFF;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int colorRes) {
        this.background = colorRes;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int iconRes) {
        this.icon = iconRes;
    }

    public void setTitleSize(int sp) {
        this.titleSize = sp;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }
}
