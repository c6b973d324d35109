/*
 * Orders accounts by ascending account_type, with null accounts first and two nulls equal; compare
 * only delegates to compareAccountType.
 */
package com.taldatix.tally.activity.account;

import com.taldatix.tally.bean.TAccount;

import java.util.Comparator;

/**
 * 账户排序，比较账户类别
 */
class SelectedAccountTypeComparator implements Comparator<TAccount> {

	final SelectedAccountActivity activity;

	SelectedAccountTypeComparator(SelectedAccountActivity activity) {
		this.activity = activity;
	}

	//排序方法
	public int compareAccountType(TAccount TAccount1, TAccount TAccount2) {
		int flag = 0;
		if (TAccount1 == null || TAccount2 == null) {
			flag = TAccount1 == TAccount2 ? 0 : (TAccount1 == null ? -1 : 1);
		} else if (TAccount1.getAccount_type() > TAccount2.getAccount_type()) {
			flag = 1;
		} else if (TAccount1.getAccount_type() < TAccount2.getAccount_type()) {
			flag = -1;
		}
		return flag;
	}

	@Override
	public int compare(TAccount o1, TAccount o2) {
		return compareAccountType(o1, o2);
	}
}
