/*
 * Shows a cash-type account's balance, a net amount for each day, and totals for money in and out.
 * onResume reloads the account and gives it to the adapter, and loadRecords then rebuilds the
 * shared rememberList and dateMap in place and sets the inflow and outflow text. The edit button
 * opens AddCashActivity with the current account.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.DetailsAdapter;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class CashDetailActivity extends BaseActivity implements View.OnClickListener
{

	private TextView accountAmountView, inflowView, outflowView;
	private TextView accountNameView;

	private DetailsAdapter adapter;
	private ListView listView;

	List<Remember> rememberList;
	private Map<String, String> dateMap;

	private int accountType;
	private boolean editAccount = false;
	private int prePaidType;
	private TAccount account;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cash_detail);

		account = (TAccount) getIntent().getSerializableExtra("tAccount");
		accountType = getIntent().getIntExtra("account_type", 10000);
		editAccount = getIntent().getBooleanExtra("edit_account", false);
		prePaidType = getIntent().getIntExtra("pre_paid_type", 0);

		accountNameView = (TextView) findViewById(R.id.account_name);
		accountAmountView = (TextView) findViewById(R.id.account_amount);
		inflowView = (TextView) findViewById(R.id.inflow);
		outflowView = (TextView) findViewById(R.id.outflow);
		listView = (ListView) findViewById(R.id.listview);

		rememberList = new ArrayList<Remember>();
		dateMap = new LinkedHashMap<String, String>();

		// The adapter keeps references to rememberList and dateMap, so loadRecords changes what it
		// shows by mutating them.
		adapter = new DetailsAdapter(CashDetailActivity.this, rememberList, dateMap, 10000, account);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new CashDetailItemClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The fresh row replaces this.account, so the list and a later edit follow an edited account.
		if (this.account != null && DateUtils.currentUser != null)
		{
			TAccount tAccount = DataSupport.find(TAccount.class, this.account.getId());
			// If the row no longer exists, the header keeps its old values and loadRecords still
			// queries by the old account's name.
			if (tAccount != null)
			{
				account = tAccount;
				adapter.setAccount(tAccount);
				accountNameView.setText(tAccount.getAccount_name());
				DrawableUtil.setCompoundDrawablesCompat(this, accountNameView, DrawableUtil.loadAssetBitmap(this, tAccount.getAccount_icon()), null, null, null);
				accountAmountView.setText(NumberUtil.formatFloatTwoDecimals(tAccount.getBalance_amount1()) + "元");
			}
		}

		try
		{
			loadRecords();
		}
		catch (Throwable e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Walks the records in ascending jzDate order. The zc and fy sums hold only the current day
	 * and reset when the day changes, while the huaKa sums run across all records.
	 */
	private void loadRecords() throws Throwable
	{
		// zcAmount collects records with income_pay_flag 0 and fyAmount collects those with flag
		// 1. Any other flag adds to neither.
		double zcAmount = 0.00;
		double fyAmount = 0.00;
		// These totals take only type 3 records: loan_type 0 or 2 adds to huaKaFyAmount, and 1 or
		// 3 adds to huaKaZcAmount.
		float huaKaZcAmount = 0f;
		float huaKaFyAmount = 0f;

		rememberList.clear();
		dateMap.clear();

		List<Remember> rs = DataSupport.where("user_name like ? and (account_name like ? or to_account like ? or borrow_account like ?)", DateUtils.currentUser.getUserName(),
				account.getAccount_name(), account.getAccount_name(), account.getAccount_name()).order("jzDate").find(Remember.class);

		if (rs != null && rs.size() > 0)
		{
			rememberList.addAll(rs);

			for (int i = 0; i < rememberList.size(); i++)
			{
				Remember remember = rememberList.get(i);

				// For i = 0, pre is the same record, so the first record takes the same-day branch
				// with both day sums still at zero.
				Remember pre = rememberList.get(i > 0 ? i - 1 : 0);
				if (remember != null && pre != null)
				{
					String dateCur = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(remember.getJz_date()));
					String datePre = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(pre.getJz_date()));

					// 与前一条同一天则累加，否则按新的一天重新计数
					if (dateCur.equals(datePre))
					{
						if (remember.getIncome_pay_flag() == 0)
						{
							zcAmount += remember.getAmount();
						}
						else if (remember.getIncome_pay_flag() == 1)
						{
							fyAmount += remember.getAmount();
						}
						if (remember.getType() == 3)
						{
							if (remember.getLoan_type() == 0)
							{
								huaKaFyAmount += remember.getAmount();
							}
							else if (remember.getLoan_type() == 1)
							{
								huaKaZcAmount += remember.getAmount();
							}
							else if (remember.getLoan_type() == 2)
							{
								huaKaFyAmount += remember.getAmount();
							}
							else if (remember.getLoan_type() == 3)
							{
								huaKaZcAmount += remember.getAmount();
							}
						}

						// The day's key is overwritten after each record, so it ends with that
						// day's net. For example, 100 with flag 0 followed by 30 with flag 1
						// stores 100 and then 70.
						dateMap.put(dateCur, NumberUtil.formatDoubleTwoDecimals(zcAmount - fyAmount) + "元");
					}
					else
					{
						// A new day starts its sums from zero before the current record is added.
						zcAmount = 0.00;
						fyAmount = 0.00;

						if (remember.getIncome_pay_flag() == 0)
						{
							zcAmount += remember.getAmount();
						}
						else if (remember.getIncome_pay_flag() == 1)
						{
							fyAmount += remember.getAmount();
						}
						if (remember.getType() == 3)
						{
							// This is the same loan_type split as in the same-day branch, written
							// with combined conditions.
							if (remember.getLoan_type() == 0 || remember.getLoan_type() == 2)
							{
								huaKaFyAmount += remember.getAmount();
							}
							else if (remember.getLoan_type() == 1 || remember.getLoan_type() == 3)
							{
								huaKaZcAmount += remember.getAmount();
							}
						}
						dateMap.put(dateCur, NumberUtil.formatDoubleTwoDecimals(zcAmount - fyAmount) + "元");
					}
				}
			}
		}

		// After the loop, zcAmount and fyAmount hold only the last day's sums, while the huaKa
		// totals cover every record. With no records, all four values are zero. Html.fromHtml
		// renders the grey label.
		inflowView.setText(Html.fromHtml("<font color='#666666'>流入:</font> " + NumberUtil.formatDoubleTwoDecimals(zcAmount + huaKaFyAmount) + "元"));
		outflowView.setText(Html.fromHtml("<font color='#666666'>流出:</font> " + NumberUtil.formatDoubleTwoDecimals(fyAmount + huaKaZcAmount) + "元"));

		adapter.notifyDataSetChanged();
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
			Intent accountIntent = new Intent(CashDetailActivity.this, AddCashActivity.class);
			// typeCodes is indexed by account_type, so that value must be a valid index.
			accountIntent.putExtra("account_type", DateUtils.typeCodes[account.getAccount_type()]);
			accountIntent.putExtra("tAccount", account);
			accountIntent.putExtra("edit_account", true);
			accountIntent.putExtra("pre_paid_type", account.getSub_account_type());
			startActivity(accountIntent);
		}
	}
}
