/*
 * Lists the current user's accounts for selection and narrows them as the user types. loadAccounts
 * either queries LitePal or takes an already filtered list, sorts it with
 * SelectedAccountTypeComparator, and refills accounts and nameMap in place. The adapter created in
 * onCreate holds those same objects, so later reloads show through it. AccountFilter searches
 * allAccounts, the snapshot kept from the last unfiltered load, and hands its results back through
 * loadAccounts with filter set. Filtering and loading both lock on the activity, so the filter's
 * worker thread does not read allAccounts while it is being rebuilt.
 */
package com.taldatix.tally.activity.account;

import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.AccountListAdapter;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

public  class SelectedAccountActivity extends BaseActivity implements  TextWatcher,View.OnClickListener{
    /**
     * Keys are the names of the shown accounts, with empty values; the LinkedHashMap keeps
     * insertion order and collapses duplicate names.
     */
    private Map<String, String> nameMap;
    private AppCompatAutoCompleteTextView searchView;
    private AccountFilter filter;

    /**
     * Result of the last unfiltered load; it is rebuilt only when loadAccounts runs with filter
     * false.
     */
    private List<TAccount> allAccounts;
    /**
     * Taken from the account_count extra (default 0); the value 3 switches the query to accounts
     * of type 6 only.
     */
    int accountCount;
    private AccountListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; they are cleared and refilled in place, never replaced.
     */
    List<TAccount> accounts;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.forward){
            this.finish();
        }
    }

    public class AccountFilter extends Filter {


        /**
         * Used for a single Latin letter, which is uppercased and compared with the start of each
         * name's pinyin from DateUtils.toPinyin.
         */
        private void filterUpperCase(String prefix, FilterResults filterResults) {
            List<TAccount> filterList = new ArrayList<>();
            prefix = prefix.toUpperCase(Locale.getDefault());
            // This matches against allAccounts, the snapshot from the last unfiltered load, so each
            // query searches every account.
            synchronized (SelectedAccountActivity.this) {
                for (TAccount tAccount : allAccounts) {
                    if (tAccount != null) {
                        if (DateUtils.toPinyin(tAccount.getAccount_name()).startsWith(prefix)) {
                            filterList.add(tAccount);
                        }
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            }
        }

        /**
         * Used for any other input, with both name and prefix lowercased, so "ca" matches "Cash".
         */
        private void filterLowerCase(String prefix, FilterResults filterResults) {
            List<TAccount> filterList = new ArrayList<>();
            prefix = prefix.toLowerCase(Locale.getDefault());

            synchronized (SelectedAccountActivity.this) {
                for (TAccount tAccount : allAccounts) {
                    String accountName = tAccount.getAccount_name().toLowerCase(Locale.getDefault());
                    if (accountName.startsWith(prefix)) {
                        filterList.add(tAccount);
                    }
                }

                filterResults.count = filterList.size();
                filterResults.values = filterList;
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                String test = constraint.toString();

                // matches needs the whole string to fit, so only a one-character letter takes the
                // pinyin path; "ab" goes to the lowercase name match.
                if (test.matches("[a-zA-Z]")) {
                    filterUpperCase(constraint.toString(), filterResults);
                } else {
                    filterLowerCase(constraint.toString(), filterResults);
                }
            } else {
                synchronized (SelectedAccountActivity.this) {
                    filterResults.count = allAccounts.size();
                    filterResults.values = allAccounts;
                }
            }
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<TAccount> filteredItems = (ArrayList<TAccount>) results.values;
            loadAccounts(filteredItems,true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With filter true, filteredList is shown and allAccounts is left unchanged. With filter
     * false, filteredList is replaced by a fresh query, and the result also becomes the new
     * allAccounts.
     */
    private synchronized void loadAccounts(List<TAccount> filteredList,boolean filter){
        // Reusing the existing collections keeps the references the adapter already holds valid.
        if(nameMap == null){
            nameMap = new LinkedHashMap<>();
        }else{
            nameMap.clear();
        }

        if(accounts == null){
            accounts = new ArrayList<>();
        }else{
            accounts.clear();
        }

        if(allAccounts == null){
            allAccounts = new ArrayList<>();
        }else if(!filter){
            allAccounts.clear();
        }

        if(!filter){
            // The value 3 selects accounts of type 6 only; any other value selects every type
            // except 6 and 7.
            if(accountCount == 3){
                filteredList = DataSupport.where("user_name like ? and account_type like ?",
                        DateUtils.currentUser.getUserName(),"6").find(TAccount.class);
            }else{
                filteredList = DataSupport.where("user_name like ? and account_type not like ? and account_type not like ?",
                        DateUtils.currentUser.getUserName(),"6","7").find(TAccount.class);
            }

        }

        if(filteredList != null){
            // Sorts the passed list in place; for filtered input that is the list built by
            // AccountFilter.
            Collections.sort(filteredList,new SelectedAccountTypeComparator(this));
            for(TAccount account:filteredList){
                if(account != null){
                    accounts.add(account);
                    nameMap.put(account.getAccount_name(),"");
                }
            }

            if(!filter){
                allAccounts.addAll(accounts);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_account);
        accountCount = getIntent().getIntExtra("account_count", 0);
        filter = new AccountFilter();
        searchView = (AppCompatAutoCompleteTextView)findViewById(R.id.search_view);
        searchView.addTextChangedListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // Must run before the adapter is created, because this first load creates the accounts and
        // nameMap the adapter keeps.
        loadAccounts(null,false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new AccountListAdapter(this,accounts,nameMap);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SelectedAccountClickListener(this));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes that arrive before the adapter exists are ignored.
        if(adapter != null){
            // Clearing the box reloads from the database instead of going through the filter.
            if(TextUtils.isEmpty(s)){
                loadAccounts(null,false);

            }else{
                // Input containing a space shows an error on the field and does no filtering, so
                // the list stays as it was.
                if(s.toString().contains(" ")){
                    searchView.setError("搜索内容不能包含空格");
                }else{
                    filter.filter(s);
                }
            }

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
