/*
 * Maps each account-type view to a code from 10000 to 10006, skipping 10003. In normal mode it
 * opens AddCashActivity with that code under account_type. When started with edit_account it
 * instead returns the code on the launching intent, both as the result code and under
 * account_type, along with position 0. Stored-value cards come from R.array.pre_paid_list and are
 * handled by AddAccountItemListener.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;

/**
 * Chooses the type of a new account: one row per main type and the list of stored-value cards.
 * With edit_account the choice goes back to AddCashActivity as the result code instead.
 */
public class AddAccountActivity extends BaseActivity implements View.OnClickListener {

    boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        editMode = getIntent().getBooleanExtra("edit_account", false);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.pre_paid_list)));
        listView.setOnItemClickListener(new AddAccountItemListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int code;
        if (id == R.id.cash_account) {
            code = 10000;
        } else if (id == R.id.credit_card) {
            code = 10001;
        } else if (id == R.id.savings_card) {
            code = 10002;
        } else if (id == R.id.network_account) {
            code = 10004;
        } else if (id == R.id.virtual_account) {
            code = 10005;
        } else if (id == R.id.debt_account) {
            code = 10006;
        } else {
            // Any other view ends the method without choosing a type, and only forward closes the
            // screen.
            if (id == R.id.forward) {
                finish();
            }
            return;
        }
        if (editMode) {
            // The launching intent is reused, so the caller's own extras come back together with
            // the new ones.
            Intent intent = getIntent();
            intent.putExtra("account_type", code);
            intent.putExtra("position", 0);
            setResult(code, intent);
            finish();
        } else {
            Intent intent = new Intent(this, AddCashActivity.class);
            intent.putExtra("account_type", code);
            startActivity(intent);
        }
    }
}
