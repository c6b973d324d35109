/*
 * Couples a first spinner to a dependent list. Selecting a position replaces the contents of items
 * with the collection mapped to that key, and stores the key in the fragment's province field.
 * keys must follow the spinner's entries position for position.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;
import java.util.List;
import java.util.Map;

class LinkedSpinnerListener implements AdapterView.OnItemSelectedListener {
    final List items;
    final Map itemsByKey;
    final List keys;
    final AddBankCardFragment fragment;

    LinkedSpinnerListener(AddBankCardFragment fragment, List items, Map itemsByKey, List keys) {
        this.fragment = fragment;
        this.items = items;
        this.itemsByKey = itemsByKey;
        this.keys = keys;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // items is cleared and refilled in place, so any holder of the same list object sees the
        // new entries.
        items.clear();
        items.addAll((Collection) itemsByKey.get(keys.get(position)));
        this.fragment.province = (String) keys.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
