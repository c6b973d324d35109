/*
 * Turns on the refresh spinner of a ReceivingLoanListFragment when the posted runnable runs; the
 * fragment's event handlers turn it off.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

class ShowRefreshRunnableReceiving implements Runnable {
    final ReceivingLoanListFragment owner;

    ShowRefreshRunnableReceiving(ReceivingLoanListFragment receivingLoanListFragment) {
        owner = receivingLoanListFragment;
    }

    @Override
    public void run() {
        owner.swipeRefresh.setRefreshing(true);
    }
}
