/*
 * Builds one swipe menu item, a delete entry with an icon and a red title, for each row of
 * BankCardListFragment's list; MenuItemClickListener treats index 0 as this item.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.DensityUtil;

class DeleteMenuCreator implements SwipeMenuCreator {

    final BankCardListFragment fragment;

    DeleteMenuCreator(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());

        deleteItem.setBackground(R.color.lock_9_hint_color);// set item
        // background
        deleteItem.setWidth(DensityUtil.dp2px(fragment.getActivity(), 120));// set item width
        deleteItem.setTitle("删除");
        deleteItem.setIcon(R.mipmap.ic_delete);
        deleteItem.setTitleSize(16);
        deleteItem.setTitleColor(fragment.getResources().getColor(android.R.color.holo_red_dark));
        menu.addMenuItem(deleteItem);
    }
}
