/*
 * Orders accounts for AccountActivity by ascending numeric account type, and equal types compare
 * as 0. The raw compare casts both arguments to TAccount, so the sorted list may hold only
 * accounts or nulls.
 */
package com.taldatix.tally.activity.account;

import com.taldatix.tally.bean.TAccount;

import java.util.Comparator;

class AccountTypeComparator implements Comparator {
    final AccountActivity activity;

    AccountTypeComparator(final AccountActivity activity) {
        this.activity = activity;
    }

    public int compareByType(TAccount lhs, TAccount rhs) {

        if (lhs != null && rhs != null) {
            if (lhs.getAccount_type() > rhs.getAccount_type())
                return 1;
            else if (lhs.getAccount_type() < rhs.getAccount_type()) {
                return -1;
            } else {
                return 0;
            }
        }
        // Reached when either side is null; the result is -1 whichever side is null.
        return -1;

    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByType((TAccount) o1, (TAccount) o2);
    }
}
