/*
 * Builds the swipe menu shown behind each template row: an edit item, then a delete item, both
 * 90dp wide with white titles of size 16. Their order fixes their indexes, 0 and 1, which
 * ShorthandMenuItemClickListener switches on.
 */
package com.taldatix.tally.activity.shorthand;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.tally.R;

class ShorthandMenuCreator implements SwipeMenuCreator {

    final ShorthandActivity activity;

    ShorthandMenuCreator (ShorthandActivity shorthandActivity) {
        this.activity = shorthandActivity;
    }
    @Override
    public void create(SwipeMenu menu) {
        // create "edit" item
        SwipeMenuItem item1 = new SwipeMenuItem(activity);
        item1.setBackground(R.color.light_orange_yellow);
        // dpToPx turns 90dp into pixels for this screen's density, because setWidth takes pixels.
        item1.setWidth(DensityUtil.dpToPx(activity, 90.0F));
        item1.setTitle("编辑");
        item1.setTitleSize(16);
        item1.setTitleColor(activity.getResources().getColor(android.R.color.white));
        // create "delete" item
        SwipeMenuItem item2 = new SwipeMenuItem(activity);
        item2.setBackground(R.color.light_red);
        item2.setWidth(DensityUtil.dpToPx(activity, 90.0F));
        item2.setTitle("删除");
        item2.setTitleSize(16);
        item2.setTitleColor(activity.getResources().getColor(android.R.color.white));
        // add to menu

        menu.addMenuItem(item1);
        menu.addMenuItem(item2);
    }
}
