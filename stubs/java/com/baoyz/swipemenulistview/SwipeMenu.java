// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry here
// serves: written from its callers in this tree.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items of one row's menu, in the order added; an item's index is its place in this list. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
