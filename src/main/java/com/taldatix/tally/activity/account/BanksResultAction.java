/*
 * Rx callback for the grouped bank list. When BanksActivity's displayItems is non-empty it builds
 * the list adapter; otherwise it clears the filtering flag.
 */
package com.taldatix.tally.activity.account;

import java.util.ArrayList;

import rx.functions.Action1;

class BanksResultAction implements Action1 {
    final BanksActivity activity;

    BanksResultAction(final BanksActivity activity) {
        this.activity = activity;
    }

    public void handleBankList(ArrayList<String> displayItems) {
        // BanksSortFunction returns activity.displayItems itself, so when the two are chained this
        // field is the list passed in.
        if (activity.displayItems.size() > 0) {
            activity.setupListAdapter();
        } else {
            activity.filtering = false;
        }
    }

    @Override
    public void call(Object o) {
        handleBankList((ArrayList<String>) o);
    }
}
