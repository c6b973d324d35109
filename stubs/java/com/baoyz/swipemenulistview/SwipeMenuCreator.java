// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry here
// serves: written from its callers in this tree.
package com.baoyz.swipemenulistview;

/** Fills the menu of each row; called once for every row view the list builds. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
