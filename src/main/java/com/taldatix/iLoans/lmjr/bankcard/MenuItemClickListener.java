/*
 * Handles swipe menu taps in BankCardListFragment. Index 0, the only item DeleteMenuCreator adds,
 * opens the delete confirmation when online and otherwise shows a toast.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldatix.lib.util.NetworkUtil;

class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final BankCardListFragment fragment;

    MenuItemClickListener(BankCardListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position is the list row and index is the menu item within it; any other index does
        // nothing.
        switch (index) {
            case 0://删除
                if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                    fragment.showDeleteDialog(position);
                } else {
                    Toast.makeText(fragment.getActivity(), "请先联网，在进行操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // false : close the menu; true : not close the menu
        return false;
    }
}
