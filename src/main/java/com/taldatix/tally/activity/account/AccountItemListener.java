/*
 * Opens the detail screen for an account tapped in AccountActivity's list. The account's type
 * picks the target: 1 opens CreditCardDetailActivity, 6 opens BorrowDetailActivity, and any other
 * value opens CashDetailActivity. Every branch then sends the same extras, including the account
 * itself.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;

import com.taldatix.tally.adapter.AccountListAdapter;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

class AccountItemListener implements AccountListAdapter.OnItemClickListener {
    final AccountActivity activity;

    AccountItemListener(final AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes activity.accountList directly, so the adapter must show that list in
        // the same order.
        TAccount tAccount = activity.accountList.get(position);
        if (tAccount != null) {
            Intent intent;
            if (tAccount.getAccount_type() == 1) {
                intent = new Intent(activity, CreditCardDetailActivity.class);
            }else if (tAccount.getAccount_type() == 6) {
                intent = new Intent(activity, BorrowDetailActivity.class);
            } else {
                intent = new Intent(activity, CashDetailActivity.class);
            }
            // The account type is used as an index into DateUtils.typeCodes, so it must lie within
            // that array's bounds.
            intent.putExtra("account_type", DateUtils.typeCodes[tAccount.getAccount_type()]);
            intent.putExtra("tAccount", tAccount);
            intent.putExtra("edit_account", true);
            intent.putExtra("pre_paid_type", tAccount.getSub_account_type());
            activity.startActivity(intent);

        }
    }
}
