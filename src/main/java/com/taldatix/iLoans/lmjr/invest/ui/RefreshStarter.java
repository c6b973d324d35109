/*
 * Runnable that InvestListFragment posts to its refresh layout so the spinner is shown on a later
 * UI-thread pass.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

class RefreshStarter implements Runnable {
    final InvestListFragment fragment;

    RefreshStarter(InvestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(true);
    }
}
