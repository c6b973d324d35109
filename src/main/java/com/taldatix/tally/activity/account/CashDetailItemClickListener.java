/*
 * Opens the detail screen for a tapped cash entry by looking up the Remember at the tapped
 * position in the activity's rememberList and handing it to RememberActivity under the "remember"
 * extra.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.bean.Remember;

/**
 * 现金收入支出明细列表项点击事件
 */
class CashDetailItemClickListener implements AdapterView.OnItemClickListener {

	final CashDetailActivity activity;

	CashDetailItemClickListener(CashDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes rememberList directly, so the list rows and rememberList must stay
		// in the same order.
		Remember remember = activity.rememberList.get(position);
		Intent intent = new Intent(activity, RememberActivity.class);
		intent.putExtra("remember", remember);
		activity.startActivity(intent);
	}
}
