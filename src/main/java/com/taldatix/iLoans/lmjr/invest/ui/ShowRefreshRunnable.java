/*
 * Turns on the refresh spinner of a ReceivedLoanListFragment when the posted runnable runs; the
 * fragment's event handlers turn it off.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

class ShowRefreshRunnable implements Runnable {
    final ReceivedLoanListFragment owner;

    ShowRefreshRunnable(ReceivedLoanListFragment receivedLoanListFragment) {
        owner = receivedLoanListFragment;
    }

    @Override
    public void run() {
        owner.swipeRefresh.setRefreshing(true);
    }
}
