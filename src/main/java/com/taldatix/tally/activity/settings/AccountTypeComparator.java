/*
 * Comparator that orders TAccount entries by account type and tolerates null entries; it holds a
 * DefaultSettingsActivity reference, but each comparison uses only the two accounts.
 */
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
        // Orders accounts by ascending account type; null entries sort before non-null ones.
        if (lhs != null && rhs != null) {
            // Equal types return 0, so a stable sort keeps such accounts in their existing order.
            return lhs.getAccount_type() > rhs.getAccount_type() ? 1
                    : (lhs.getAccount_type() < rhs.getAccount_type() ? -1 : 0);
        } else {
            // Reached when either side is null: two nulls compare equal, (null, a) gives -1 and
            // (a, null) gives 1.
            return lhs == rhs ? 0 : (lhs == null ? -1 : 1);
        }

    }
}
