/*
 * Rx mapping step that sorts bank names and interleaves a header before each new initial. It
 * rebuilds BanksActivity's displayItems and sectionPositions in place and returns displayItems
 * itself, not a copy.
 */
package com.taldatix.tally.activity.account;

import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

import rx.functions.Func1;

class BanksSortFunction implements Func1 {
    final BanksActivity activity;

    BanksSortFunction(final BanksActivity activity) {
        this.activity = activity;
    }

    public ArrayList<String> sortAndGroup(ArrayList<String> sources) {

        activity.displayItems.clear();
        activity.sectionPositions.clear();
        // When activity.allBankNames is empty nothing is added, so both lists come back cleared.
        if (activity.allBankNames.size() > 0) {
            Collections.sort(sources, activity.new BankNameComparator());
            String temp = "";
            // Insert a section header whenever the initial letter changes
            for (String bankName : sources) {
                // Only the first character is converted. Example: names with initials A, A and B
                // give displayItems [A, a1, a2, B, b1] and sectionPositions [0, 3].
                String initial = DateUtils.toPinyinInitials(bankName.substring(0, 1));
                if (!temp.equals(initial)) {
                    activity.displayItems.add(initial);
                    activity.displayItems.add(bankName);
                    // indexOf returns the first match, which is the header just added as long as
                    // no earlier entry equals that initial.
                    activity.sectionPositions.add(activity.displayItems.indexOf(initial));
                    temp = initial;
                } else {
                    activity.displayItems.add(bankName);
                }
            }
        }
        return activity.displayItems;
    }

    @Override
    public Object call(Object o) {
        return sortAndGroup((ArrayList<String>) o);
    }
}
