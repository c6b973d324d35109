/*
 * Pull-to-refresh callback that reloads a MoreFragment's data by calling its initData on each
 * swipe.
 */
package com.taldatix.iLoans.lmjr.account;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MoreFragment owner;

    RefreshListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.initData();
    }
}
