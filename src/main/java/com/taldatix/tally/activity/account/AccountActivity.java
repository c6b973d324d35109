/*
 * Lists the current user's accounts except type 7, sorted by AccountTypeComparator, together with
 * a total for each account name. loadAccounts runs on every onResume, so an account added in
 * AddAccountActivity shows up on return. It refills the same accountList and totals map that the
 * adapter was given in onCreate and then notifies the adapter, so these collections must be
 * changed in place and never replaced.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.AccountListAdapter;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * The user's accounts grouped by type, each group headed by its type name and total. Sub-cards (type 7) show under their credit card's detail instead.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    List<TAccount> accountList = new ArrayList<>();
    private Map<String, String> totals = new LinkedHashMap<>();
    private AccountListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountListAdapter(this, accountList, totals);
        adapter.setListener(new AccountItemListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccounts();
    }

    /**
     * Credit cards count their debt against the totals; every other type its balance.
     */
    private void loadAccounts() {
        // The query keeps only the current user's rows and leaves out accounts whose account_type
        // is 7.
        List<TAccount> accounts = DataSupport.where("user_name like ? and account_type not like ?",
                DateUtils.currentUser.getUserName(), "7").find(TAccount.class);
        Collections.sort(accounts, new AccountTypeComparator(this));
        accountList.clear();
        accountList.addAll(accounts);
        // A LinkedHashMap keeps names in the order they are first met in the sorted list, so the
        // totals follow the same group order.
        Map<String, Float> sums = new LinkedHashMap<>();
        for (TAccount account : accountList) {
            // A credit card (type 1) adds its debt as a negative amount and every other type adds
            // its balance: two type-1 accounts of the same name with debts 300 and 200 sum to
            // -500.
            float amount = account.getAccount_type() == 1 ? -account.getDebt_amount1() : account.getBalance_amount1();
            Float sum = sums.get(account.getName());
            sums.put(account.getName(), (sum == null ? 0 : sum) + amount);
        }
        // The adapter holds this same map, so it is cleared and refilled instead of being
        // reassigned.
        totals.clear();
        for (Map.Entry<String, Float> entry : sums.entrySet()) {
            totals.put(entry.getKey(), NumberUtil.formatFloatTwoDecimals(entry.getValue()) + "元");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forward) {
            finish();
        } else if (v.getId() == R.id.add_account) {
            startActivity(new Intent(this, AddAccountActivity.class));
        }
    }
}
