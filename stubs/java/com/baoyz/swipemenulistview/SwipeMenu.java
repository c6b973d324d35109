// Stand-in for the SwipeMenuListView library's SwipeMenu (com.baoyz.swipemenulistview), which no
// Maven registry serves. Written from this app's callers.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one list row, in the order added; the order gives each its index.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
