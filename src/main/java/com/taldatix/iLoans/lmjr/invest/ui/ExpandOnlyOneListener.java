/*
 * Keeps at most one group open in MyCreditFragment's expandable list by collapsing every other
 * group whenever one expands. It reads the fragment's adapter and list fields at each event.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.widget.ExpandableListView;

class ExpandOnlyOneListener implements ExpandableListView.OnGroupExpandListener {
    final MyCreditFragment fragment;

    ExpandOnlyOneListener(MyCreditFragment myCreditFragment) {
        fragment = myCreditFragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // keep only the group just expanded open
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                fragment.expandList.collapseGroup(i);
            }
        }
    }
}
