/*
 * Shows the current user's merchants (parent_id 5, ordered by number) and narrows the list as the
 * user types in the search box. allCategories holds every loaded merchant, and categories holds
 * what the adapter shows. loadCategories refills both on each resume. CategoryFilter reads
 * allCategories on a worker thread and copies its result into categories on the UI thread. Both
 * sides lock the same CategoryFilter object, so onCreate must create categoryFilter before
 * onResume first runs.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.CountListAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class MerchantActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * The subset on screen, owned by the adapter. loadCategories and publishResults change it in
     * place.
     */
    List<JzBase> categories;
    /**
     * The full, unfiltered list that every search scans. It is read and refilled under the
     * categoryFilter lock.
     */
    private List<JzBase> allCategories;
    private AppCompatAutoCompleteTextView searchView;
    private CountListAdapter adapter;
    private ListView listView;
    private CategoryFilter categoryFilter;

    int listType;

    /**
     * Both lists get the same rows, so after a resume the full list is shown. Any search term left
     * in the box is not applied again until the text changes.
     */
    private void loadCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }
        // The filter worker reads allCategories while holding the filter's lock.
        synchronized (categoryFilter) {
            if (allCategories == null) {
                allCategories = new ArrayList<>();
            } else {
                allCategories.clear();
            }
            List<JzBase> categoryList = DataSupport.where("((user_name like ? and system_flag like 1) " +
                            "or system_flag like 0) and parent_id like ?",
                    DateUtils.currentUser.getUserName(), "5")
                    .order("number")
                    .find(JzBase.class);
            if (categoryList != null) {
                Logger.logLong(categoryList.toString());
                categories.addAll(categoryList);
                allCategories.addAll(categoryList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                finish();
                break;
            case R.id.add_category:
                Intent intent = new Intent(this, AddCategoryActivity.class);
                intent.putExtra("category_type", 12004);
                intent.putExtra("jzbase", (Serializable[]) null);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);

        listType = getIntent().getIntExtra("list_type", 0);
        searchView = (AppCompatAutoCompleteTextView) findViewById(R.id.search_view);

        listView = (ListView) findViewById(R.id.listview);
        categories = new ArrayList<>();
        categoryFilter = new CategoryFilter();
        adapter = new CountListAdapter(this, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MerchantItemClickListener(this));

        searchView.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadCategories();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (adapter != null) {
            if (s != null) {
                if (s.toString().contains(" ")) {
                    searchView.setError("搜索内容不能包含空格");
                } else {
                    // Filter runs performFiltering on a background thread and publishResults on
                    // the UI thread.
                    categoryFilter.filter(s);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Also the lock for allCategories: 'this' inside the filter is the same object loadCategories
     * synchronizes on.
     */
    public class CategoryFilter extends Filter {

        /**
         * An entry matches when either string contains the other. For example, "cof" matches
         * "coffee", and "coffee shop" also matches "coffee". Both sides are lowercased with the
         * device locale. This scans the full list, allCategories.
         */
        private void filterCategories(String constraint, FilterResults results) {
            String value;
            ArrayList<JzBase> list = new ArrayList<>();
            constraint = constraint.toLowerCase(Locale.getDefault());
            synchronized (this) {
                for (JzBase base : allCategories) {
                    value = base.getName().toLowerCase(Locale.getDefault());
                    if (value != null) {
                        // The longer string must contain the shorter one, so equal lengths mean
                        // plain equality: "tea" matches only "tea". An empty name is contained in
                        // any term, so it always matches.
                        if (value.length() > constraint.length()) {
                            if (value.contains(constraint)) {
                                list.add(base);
                            }
                        } else {
                            if (constraint.contains(value)) {
                                list.add(base);
                            }
                        }
                    }
                }
                // Both are set while the lock is still held, so count and values come from the
                // same pass.
                results.count = list.size();
                results.values = list;
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // An empty term returns allCategories itself rather than a copy; publishResults only
            // reads from it.
            if (constraint != null && constraint.toString().length() > 0) {
                filterCategories(constraint.toString(), filterResults);
            } else {
                synchronized (this) {
                    filterResults.count = allCategories.size();
                    filterResults.values = allCategories;
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The values are copied into categories, never assigned to it, so the adapter keeps
            // the single list it was built with.
            ArrayList<JzBase> list = (ArrayList<JzBase>) results.values;
            categories.clear();
            categories.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
