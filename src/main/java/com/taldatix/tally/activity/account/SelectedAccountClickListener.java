/*
 * Returns the tapped account to the screen that opened SelectedAccountActivity. It passes the
 * TAccount under "tAccount" and picks the result code from activity.accountCount.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;

import com.taldatix.tally.adapter.AccountListAdapter;
import com.taldatix.tally.bean.TAccount;

/**
 * 选择账户点击事件监听器
 */
class SelectedAccountClickListener implements AccountListAdapter.OnItemClickListener {

	final SelectedAccountActivity activity;

	SelectedAccountClickListener(SelectedAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		TAccount account = activity.accounts.get(position);
		if (account != null) {
			Intent intent = activity.getIntent();
			intent.putExtra("tAccount", account);
			// accountCount 1 gives 10001 and 3 gives 10006; 0 and any other value give 10000. A
			// null account leaves the screen open with no result set.
			if (activity.accountCount == 1) {
				activity.setResult(10001, intent);
			} else if (activity.accountCount == 0) {
				activity.setResult(10000, intent);
			} else if (activity.accountCount == 3) {
				activity.setResult(10006, intent);
			} else {
				activity.setResult(10000, intent);
			}
			activity.finish();
		}
	}
}
