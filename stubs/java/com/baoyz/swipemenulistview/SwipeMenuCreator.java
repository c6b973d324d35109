// Stand-in for the SwipeMenuListView library's SwipeMenuCreator (com.baoyz.swipemenulistview),
// which no Maven registry serves. Written from this app's callers.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a list row; called once for each row view the list makes.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
