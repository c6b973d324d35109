/*
 * Runnable that MyLendFragment posts to its refresh layout so the spinner is shown on a later
 * UI-thread pass.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

class CreditRefreshStarter implements Runnable {
    final MyLendFragment fragment;

    CreditRefreshStarter(MyLendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(true);
    }
}
