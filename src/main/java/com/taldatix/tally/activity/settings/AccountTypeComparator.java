package com.taldatix.tally.activity.settings;

import com.taldatix.tally.bean.TAccount;

import java.util.Comparator;

class AccountTypeComparator implements Comparator<TAccount> {
    final DefaultSettingsActivity activity;

    AccountTypeComparator(DefaultSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(TAccount lhs, TAccount rhs) {
        // Returns 0 when lhs has the larger account type, and -1 otherwise, including when either
        // side is null.
        if (lhs != null && rhs != null) {
            return lhs.getAccount_type() > rhs.getAccount_type() ? 0 : -1;
        } else {
            return -1;
        }

    }
}
