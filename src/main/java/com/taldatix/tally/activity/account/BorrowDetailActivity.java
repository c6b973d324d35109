/*
 * Shows one lending account, reloaded from the LitePal database on every resume, with its name,
 * icon and balance, and lists the records that name the account, grouped by day. onCreate hands
 * rememberList and dateMap to a DetailsAdapter, and loadRecords refills those same objects in
 * place before notifying the adapter. Clicks close the screen, open the account editor, open a
 * list filtered by the account name, or build a settlement record that is passed to
 * RememberActivity.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.adapter.DetailsAdapter;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class BorrowDetailActivity extends BaseActivity implements View.OnClickListener
{

	private TextView borrowAmountView;
	private TextView accountNameView;
	private Button refundButton;

	private DetailsAdapter adapter;
	private int accountType;
	private boolean editAccount = false;
	private int prePaidType;
	private TAccount account;
	private ListView listView;

	/**
	 * The adapter holds this list and dateMap, so they must be cleared and refilled, never
	 * reassigned, or the adapter keeps showing the old objects.
	 */
	List<Remember> rememberList;
	private Map<String, String> dateMap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_borrow_detail);

		account = (TAccount) getIntent().getSerializableExtra("tAccount");
		accountType = getIntent().getIntExtra("account_type", 10000);
		editAccount = getIntent().getBooleanExtra("edit_account", false);
		prePaidType = getIntent().getIntExtra("pre_paid_type", 0);

		borrowAmountView = (TextView) findViewById(R.id.borrow_amount);
		accountNameView = (TextView) findViewById(R.id.account_name);

		refundButton = (Button) findViewById(R.id.refund);
		listView = (ListView) findViewById(R.id.listview);

		rememberList = new ArrayList<Remember>();
		dateMap = new LinkedHashMap<String, String>();

		adapter = new DetailsAdapter(BorrowDetailActivity.this, rememberList, dateMap, 10002, account);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new BorrowDetailItemClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (account != null)
		{
			// The intent extra is a serialized snapshot, so the row is read again by id to pick up
			// balance changes saved on other screens.
			account = DataSupport.find(TAccount.class, account.getId());

			accountNameView.setText(account.getAccount_name());
			DrawableUtil.setCompoundDrawablesCompat(this, accountNameView, DrawableUtil.loadAssetBitmap(this, account.getAccount_icon()), null, null, null);

			// The text depends only on the sign of the balance: zero or more reads as lent out
			// (借出), below zero as borrowed (借入).
			borrowAmountView.setText(account.getBalance_amount1() >= 0 ? "借出" + NumberUtil.formatFloatTwoDecimals(account.getBalance_amount1()) + "元" : "借入"
					+ NumberUtil.formatFloatTwoDecimals(account.getBalance_amount1()) + "元");

			// The button label follows the same sign rule, so a zero balance gets 收款.
			if (account.getBalance_amount1() < 0)
			{
				refundButton.setText("还款");
			}
			else
			{
				refundButton.setText("收款");
			}
		}

		// A null account makes loadRecords throw; that throw, and any other from loading, is
		// printed and swallowed so the resume still completes.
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
	 * Queries the current user's records in which the account name appears as account_name,
	 * borrow_account or to_account, in ascending jzDate order, and gives dateMap one key per
	 * distinct day in first-seen order.
	 */
	private void loadRecords() throws Throwable
	{
		rememberList.clear();
		dateMap.clear();

		List<Remember> rs = DataSupport.where("user_name like ? and (account_name like ? or borrow_account like ? or to_account like ?)", DateUtils.currentUser.getUserName(),
				account.getAccount_name(), account.getAccount_name(), account.getAccount_name()).order("jzDate").find(Remember.class);
		if (rs != null && rs.size() > 0)
		{
			rememberList.addAll(rs);
			for (int i = 0; i < rememberList.size(); i++)
			{
				Remember remember = rememberList.get(i);
				// For the first record, pre is the record itself.
				Remember pre = rememberList.get(i > 0 ? i - 1 : 0);
				if (remember != null && pre != null)
				{
					String dateCur = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(remember.getJz_date()));
					String datePre = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.parseDateTime(pre.getJz_date()));

					// A repeated day keeps its first position in the LinkedHashMap, and the value
					// here is always empty.
					dateMap.put(dateCur, "");
				}
			}
		}

		// The adapter is notified only after both collections are rebuilt.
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
			Intent accountIntent = new Intent(BorrowDetailActivity.this, AddCashActivity.class);
			// account_type is used as an index into typeCodes, so it must fall within that array.
			accountIntent.putExtra("account_type", DateUtils.typeCodes[account.getAccount_type()]);
			accountIntent.putExtra("tAccount", account);
			accountIntent.putExtra("edit_account", true);
			accountIntent.putExtra("pre_paid_type", account.getSub_account_type());
			startActivity(accountIntent);
		}
		else if (id == R.id.amount_total)
		{
			// The first element is the where clause and the remaining elements are its arguments,
			// sent as remember_rule together with list type 11004.
			String[] rule = new String[]
			{ "account_name like ?", account.getAccount_name() };
			Intent intent = new Intent(this, ListsActivity.class);
			intent.putExtra("list_type", 11004);
			intent.putExtra("remember_rule", rule);
			startActivity(intent);
		}
		else if (id == R.id.refund && account != null)
		{
			// Builds a record that would settle the whole balance and opens RememberActivity with
			// it; nothing is saved here.
			Remember r = new Remember();
			r.setUser_name(DateUtils.currentUser.getUserName());
			// A balance of zero or more gives loan_type 3, a negative balance gives 2, and the
			// amount is the balance unchanged, so a balance of -80 gives an amount of -80.
			r.setLoan_type(account.getBalance_amount1() >= 0 ? 3 : 2);
			r.setAmount(account.getBalance_amount1());
			// A lent-out balance fills the account and creditor fields, while a borrowed balance
			// fills the borrow and target-account fields.
			if (account.getBalance_amount1() >= 0)
			{
				r.setAccount_name(account.getAccount_name());
				r.setCreditor_name(account.getAccount_name());
				r.setAccount_id(account.getId());
				r.setAccount_type(account.getAccount_type());
				r.setAccount_balance(account.getBalance_amount1());
			}
			else
			{
				r.setBorrow_account(account.getAccount_name());
				r.setBorrow_account_id(account.getId());
				r.setTargetAccountName(account.getAccount_name());
				r.setTargetAccountType(account.getAccount_type());
				r.setBorrow_account_balance(account.getBalance_amount1());
			}
			r.setType(3);
			r.setCreateDate(-1L);

			// The record is dated now, both as milliseconds and as a formatted date-time string.
			Calendar c = Calendar.getInstance();
			r.setJzDate(c.getTimeInMillis());
			r.setJz_date(DateFormatter.formatDateTime(c.getTimeInMillis()));

			r.setRepayment_remind_flag(1);

			Intent _intent = new Intent(this, RememberActivity.class);
			_intent.putExtra("remember", r);

			startActivity(_intent);
		}
	}
}
