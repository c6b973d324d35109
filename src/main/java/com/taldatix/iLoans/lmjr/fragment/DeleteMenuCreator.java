/*
 * Builds the swipe menu for each row of MessageFragment's message list: one delete item, which
 * DeleteMenuItemListener handles as index 0.
 */
package com.taldatix.iLoans.lmjr.fragment;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.DensityUtil;

class DeleteMenuCreator implements SwipeMenuCreator {

    final MessageFragment owner;

    DeleteMenuCreator(MessageFragment owner) {
        this.owner = owner;
    }

    /**
     * Uses the owner's activity both for the item and for converting 120 dp to pixels for the
     * current screen, so it must run while MessageFragment is attached.
     */
    @Override
    public void create(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                owner.getActivity());
        // set item background
        deleteItem.setBackground(R.color.lock_9_hint_color);
        // set item width
        deleteItem.setWidth(DensityUtil.dip2px(owner.getActivity(), 120.0F));
        // set title, icon and title style
        deleteItem.setTitle("删除");
        deleteItem.setIcon(R.mipmap.ic_delete);
        deleteItem.setTitleSize(16);
        deleteItem.setTitleColor(owner.getResources().getColor(android.R.color.holo_red_dark));
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
