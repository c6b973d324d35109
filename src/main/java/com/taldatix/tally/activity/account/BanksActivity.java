/*
 * Loads the bank names from R.array.tally_banks once into allBankNames. Every display goes through
 * showBanks, which maps a name list through BanksSortFunction and hands the result to
 * BanksResultAction. Typing in the search box runs BankFilter, whose matches are sent back through
 * showBanks. setupListAdapter creates the PinnedSectionAdapter over displayItems and
 * sectionPositions on the first call and afterwards only notifies it, so both lists must be
 * updated in place.
 */
package com.taldatix.tally.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.PinnedSectionAdapter;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import listviewfilter.ui.PinnedHeaderListView;
import rx.Observable;

/**
 * Bank picker: the names of R.array.tally_banks sorted by pinyin under initial-letter headers, with a
 * search box. A tapped name goes back to AddCashActivity with result 10010.
 */
public class BanksActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    boolean filtering;
    ArrayList<String> displayItems = new ArrayList<>();
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    ArrayList<String> allBankNames = new ArrayList<>();
    private PinnedHeaderListView listView;
    private PinnedSectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks);
        listView = (PinnedHeaderListView) findViewById(R.id.listview);
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.section_row_view, listView, false));
        listView.setOnItemClickListener(new BanksItemClickListener(this));
        ((EditText) findViewById(R.id.search_view)).addTextChangedListener(this);
        allBankNames.addAll(Arrays.asList(getResources().getStringArray(R.array.tally_banks)));
        // A copy is passed, so allBankNames keeps its loaded content whatever the pipeline does
        // with the list it gets.
        showBanks(new ArrayList<>(allBankNames));
    }

    private void showBanks(ArrayList<String> names) {
        // Observable.just with no scheduler runs the map and the subscriber at once on the calling
        // thread.
        Observable.just(names).map(new BanksSortFunction(this)).subscribe(new BanksResultAction(this));
    }

    void setupListAdapter() {
        if (adapter == null) {
            adapter = new PinnedSectionAdapter(this, displayItems, sectionPositions);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // filtering is set on each keystroke and cleared once a list has been displayed.
        filtering = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forward) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke creates a new BankFilter. Android's Filter runs performFiltering on a
        // worker thread and publishResults on the UI thread, so allBankNames is read off the main
        // thread.
        filtering = true;
        new BankFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Orders bank names by their pinyin.
     */
    public class BankNameComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            // Comparing the pinyin strings makes the order follow the romanised spelling instead
            // of the Chinese character codes.
            return DateUtils.toPinyin(lhs).compareTo(DateUtils.toPinyin(rhs));
        }
    }

    /**
     * Keeps the names that contain the query or whose pinyin initials start with it.
     */
    public class BankFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> found = new ArrayList<>();
            // A null query is treated as empty, and surrounding spaces are trimmed before
            // matching.
            String query = constraint == null ? "" : constraint.toString().trim();
            for (String name : allBankNames) {
                // An empty query keeps every name. Otherwise a name matches if its Chinese text
                // contains the query, or if its pinyin initials start with the upper-cased query,
                // so typing "zg" is tested as "ZG".
                if (TextUtils.isEmpty(query) || name.contains(query)
                        || DateUtils.toPinyinInitials(name).startsWith(query.toUpperCase(Locale.getDefault()))) {
                    found.add(name);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filtered names go through the same showBanks pipeline as the first load, so they are
            // sorted and sectioned the same way.
            showBanks((ArrayList<String>) results.values);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
