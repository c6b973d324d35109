/*
 * Shows a credit-card account: its bill day and repay day, current debt, available credit, and its
 * records split into monthly billing periods in an expandable list. onResume reloads the account,
 * sums the balances of its child accounts, and calls loadBills, which refills billGroups and
 * billDetails, two lists the adapter holds. The header text is written afterwards from the
 * reloaded account.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.CreditCardExpandableAdapter;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class CreditCardDetailActivity extends BaseActivity implements View.OnClickListener
{

	private TextView repayDayView;
	private TextView billDayView;
	private TextView debtView;
	private TextView creditView;
	private ExpandableListView expandableListView;
	private CreditCardExpandableAdapter adapter;
	private int accountType;
	private boolean editAccount = false;
	private int prePaidType;
	private TAccount account;

	/**
	 * Entry i of billGroups holds the records of period i, and entry i of billDetails holds that
	 * period's header bundle. Both lists run newest first and line up by index.
	 */
	private List<List<Remember>> billGroups;
	private List<Bundle> billDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_credit_card_detail);

		account = (TAccount) getIntent().getSerializableExtra("tAccount");
		accountType = getIntent().getIntExtra("account_type", 10000);
		editAccount = getIntent().getBooleanExtra("edit_account", false);
		prePaidType = getIntent().getIntExtra("pre_paid_type", 0);

		billDayView = (TextView) findViewById(R.id.zhang_dan_day);
		repayDayView = (TextView) findViewById(R.id.repay_day);
		debtView = (TextView) findViewById(R.id.debt_amount);
		creditView = (TextView) findViewById(R.id.available_credit);
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);

		billGroups = new ArrayList<List<Remember>>();
		billDetails = new ArrayList<Bundle>();

		adapter = new CreditCardExpandableAdapter(CreditCardDetailActivity.this, billGroups, billDetails, account);
		expandableListView.setAdapter(adapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		float totalSpending = 0.00f;

		if (account != null)
		{
			account = DataSupport.find(TAccount.class, account.getId());
			// If the row has been deleted, the method returns and the header keeps its layout
			// defaults.
			if (account == null)
			{
				return;
			}

			// Sums balance_amount1 over the current user's accounts with account_type 7 whose
			// parent_id equals this account's id. The values are passed as strings to the like
			// conditions.
			totalSpending = DataSupport.where("user_name like ? and account_type like ? and parent_id like ?", DateUtils.currentUser.getUserName(), "7", account.getId() + "").sum(
					TAccount.class, "balance_amount1", float.class);

			try
			{
				loadBills();
			}
			catch (Throwable e1)
			{
				e1.printStackTrace();
			}
		}

		// This also covers a missing tAccount extra, where account stays null from onCreate.
		if (account == null)
		{
			return;
		}

		billDayView.setText("账单日: " + account.getBill_day() + "号");
		// repay_day is a string. 月末 is shown as it is, and any other value gets the 号 suffix.
		repayDayView.setText("还款日: " + ("月末".equals(account.getRepay_day()) ? account.getRepay_day() : (account.getRepay_day() + "号")));

		// For credit 10000, debt 2500 and child balances of 500, this shows a debt of 2000 and
		// available credit of 7500, because the child sum is subtracted only from the debt.
		debtView.setText("当前欠款(元)\n" + NumberUtil.formatFloatTwoDecimals(account.getDebt_amount1() - totalSpending));
		creditView.setText("可用额度(元)\n" + NumberUtil.formatFloatTwoDecimals(account.getCredit_amount1() - account.getDebt_amount1()));
	}

	private void loadBills() throws Throwable
	{
		billGroups.clear();
		billDetails.clear();

		// c starts the current period at 00:00 on this month's bill day, and c2 ends it on the day
		// before next month's bill day. With bill day 5 in March, the period runs from 5 March to
		// 4 April.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, account.getBill_day());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);

		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.DAY_OF_MONTH, account.getBill_day());
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.add(Calendar.MONTH, 1);
		c2.add(Calendar.DAY_OF_MONTH, -1);

		float billTotal = 0.00f;

		Map<String, Bundle> billMap = new LinkedHashMap<String, Bundle>();
		Map<String, List<Remember>> tempBillMap = new LinkedHashMap<String, List<Remember>>();

		// Newest first, so the period window only ever moves backwards while the records are read.
		List<Remember> rs = DataSupport.where("user_name like ? and (account_name like ? or to_account like ? or borrow_account like ?)", DateUtils.currentUser.getUserName(),
				account.getAccount_name(), account.getAccount_name(), account.getAccount_name()).order("jzDate desc").find(Remember.class);

		if (rs != null && rs.size() > 0)
		{
			for (int i = 0; i < rs.size(); i++)
			{
				Remember r = rs.get(i);
				// 记录早于本期起始日，账单区间前移一个月，直到记录落在区间内
				while (r.getJzDate() < c.getTimeInMillis())
				{
					// Each step back resets the running total, moves c2 to the day before the old
					// start, and moves c one month earlier. For example, 5 Mar–4 Apr becomes 5
					// Feb–4 Mar.
					billTotal = 0f;
					c2.setTime(c.getTime());
					c2.add(Calendar.DAY_OF_MONTH, -1);
					c.add(Calendar.MONTH, -1);
				}
				// Newest first: each record joins the period that holds it.
				if (tempBillMap.containsKey(DateUtils.formatMonthDot(c2.getTime())))
				{
					tempBillMap.get(DateUtils.formatMonthDot(c2.getTime())).add(r);
				}
				else
				{
					List<Remember> templist = new ArrayList<Remember>();
					templist.add(r);
					tempBillMap.put(DateUtils.formatMonthDot(c2.getTime()), templist);
				}

				// The while loop has just ensured this holds, so every record rewrites its
				// period's bundle, and the last record read, the oldest in the period, leaves the
				// full total.
				if (r.getJzDate() >= c.getTimeInMillis())
				{
					if (account.getAccount_name() != null && account.getAccount_name().equals(r.getAccount_name()))
					{
						// Only records whose account_name is this account add to the total.
						// Records that name the account in to_account or borrow_account are
						// grouped but not summed.
						billTotal += r.getAmount();
					}

					Bundle bundle = new Bundle();

					// Records in the newest period always get the "not generated" (未生成) title.
					if (tempBillMap.size() == 1)
					{
						// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 before the value
						// is turned into a string.
						bundle.putString("month", c.get(Calendar.MONTH) + 1 + "");
						bundle.putString("title", "本期应还金额未生成");
						bundle.putString("date", DateUtils.formatMonthDot(c.getTime()) + " - " + DateUtils.formatMonthDot(c2.getTime()));
					}
					else
					{
						bundle.putString("month", c.get(Calendar.MONTH) + 1 + "");
						// A total above zero is shown as a number. Zero or a negative total shows
						// 无需还款.
						bundle.putString("title", "本期应还金额:" + (billTotal > 0 ? billTotal : "无需还款"));
						bundle.putString("date", DateUtils.formatMonthDot(c.getTime()) + " - " + DateUtils.formatMonthDot(c2.getTime()));
					}

					// This uses the same key as tempBillMap, so both maps gain their keys in the
					// same order.
					billMap.put(DateUtils.formatMonthDot(c2.getTime()), bundle);
				}
			}
		}

		// Both lists run from the newest period back.
		for (Map.Entry<String, Bundle> s : billMap.entrySet())
		{
			billDetails.add(s.getValue());
		}

		for (Map.Entry<String, List<Remember>> s : tempBillMap.entrySet())
		{
			billGroups.add(s.getValue());
		}

		adapter.notifyDataSetChanged();

		if (billDetails != null && billDetails.size() > 0)
		{
			// Only the newest period is expanded, with animation.
			expandableListView.expandGroup(0, true);
		}
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.forward)
		{
			finish();
		}
		else if (id == R.id.edit_account)
		{
			Intent accountIntent = new Intent(CreditCardDetailActivity.this, AddCashActivity.class);
			// typeCodes is indexed by account_type, so the value must lie within the array.
			accountIntent.putExtra("account_type", DateUtils.typeCodes[account.getAccount_type()]);
			accountIntent.putExtra("tAccount", account);
			accountIntent.putExtra("edit_account", true);
			accountIntent.putExtra("pre_paid_type", account.getSub_account_type());
			startActivity(accountIntent);
		}
	}
}
