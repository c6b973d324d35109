/*
 * One screen serves many pickers and an amount summary. The list_type extra (default 11000)
 * chooses the title and the SelectorAdapter mode. For some types it also runs a LitePal query for
 * JzBase rows or builds totals from Remember records. Item taps go to ListItemClickListener. The
 * confirm button returns result code 11007 with comma-joined member names when the type is 11007,
 * and result code 11002 for every other type.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.SelectorAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ListsActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;
	/**
	 * Mode read from the list_type extra; onClick branches on it when confirming.
	 */
	int listType;
	/**
	 * Rows for the query-backed modes; it stays empty for the fixed selector modes.
	 */
	List<JzBase> items;
	private ImageView confirmButton;
	/**
	 * Entry from the jzbase extra; in mode 12002 its id is the parent used in the sub-category
	 * query.
	 */
	private JzBase selectedBase;
	/**
	 * Created only in mode 11007, where the same list goes to the adapter and is read again in
	 * onClick; other modes leave it null.
	 */
	private List<Integer> selectedPositions;
	private int selectedIndex = -1;

	/**
	 * Sums the records matching the given rules into labelled totals for the summary list.
	 */
	private List<Bundle> buildSummary(String[] rules) {
		// Returns null when rules is null or the query yields null; otherwise it returns a list
		// that may be empty.
		if (rules != null) {
			// rules goes straight to LitePal's where, so its first element is the condition and
			// the rest fill its placeholders.
			List<Remember> remembers = DataSupport.where(rules).find(Remember.class);
			if (remembers != null) {
				List<Bundle> list = new ArrayList<Bundle>();
				Bundle bundle;
				float incomeTotal = 0, payTotal = 0, incomePayTotal = 0, transInTotal = 0, transOutTotal = 0;
				float loanInTotal = 0, loanOutTotal = 0, collectionTotal = 0, repayTotal = 0;
				for (int i = 0; i < remembers.size(); i++) {
					Remember remember = remembers.get(i);
					if (remember != null) {

						// Income and pay are counted by income_pay_flag apart from the type checks
						// below, so one record can add to both an income or pay total and a
						// transfer or loan total.
						if (remember.getIncome_pay_flag() == 0) {
							incomeTotal += remember.getAmount();
						} else if (remember.getIncome_pay_flag() == 1) {
							payTotal += remember.getAmount();
						}

						// For type 2, transfer_type 0 counts as out, 1 or 2 count as in, and any
						// other value is skipped. For type 3, loan_type 1, 2 and 3 go to lent,
						// repaid and collected, and every other value, 0 included, goes to
						// borrowed.
						if (remember.getType() == 2) {
							if (remember.getTransfer_type() == 0) {
								transOutTotal += remember.getAmount();
							} else {
								if(remember.getTransfer_type() == 1 ||remember.getTransfer_type() == 2)
								transInTotal += remember.getAmount();
							}
						} else if (remember.getType() == 3) {
							if (remember.getLoan_type() == 1) {
								loanOutTotal += remember.getAmount();
							} else if (remember.getLoan_type() == 2) {
								repayTotal += remember.getAmount();
							} else if (remember.getLoan_type() == 3) {
								collectionTotal += remember.getAmount();
							} else {
							    loanInTotal += remember.getAmount();
							}
						}
					}
				}
				// Example: incomes of 100 and 50 with one pay of 30 give the rows income 150,
				// expense 30 and difference 120, in that order.
				incomePayTotal = incomeTotal - payTotal;

				// Income and expense rows need a positive total, while the other rows need only a
				// non-zero one. Flag 0 marks inflow-side rows and 1 marks outflow-side rows; the
				// difference row uses 0 even when it is negative.
				if (incomeTotal > 0) {
					bundle = new Bundle();
					bundle.putString("name", "收入");
					bundle.putFloat("amount", incomeTotal);
					bundle.putInt("flag", 0);
					list.add(bundle);
				}

				if (payTotal > 0) {
					bundle = new Bundle();
					bundle.putString("name", "支出");
					bundle.putFloat("amount", payTotal);
					bundle.putInt("flag", 1);
					list.add(bundle);
				}

				if (incomePayTotal != 0) {
					bundle = new Bundle();
					bundle.putString("name", "收支差");
					bundle.putFloat("amount", incomePayTotal);
					bundle.putInt("flag", 0);
					list.add(bundle);
				}

				if (transOutTotal != 0) {
					bundle = new Bundle();
					bundle.putString("name", "转出");
					bundle.putFloat("amount", transOutTotal);
					bundle.putInt("flag", 1);
					list.add(bundle);
				}
				if (transInTotal != 0) {
					bundle = new Bundle();
					bundle.putString("name", "转入");
					bundle.putFloat("amount", transInTotal);
					bundle.putInt("flag", 0);
					list.add(bundle);
				}

				if (loanOutTotal != 0) {
					bundle = new Bundle();
					bundle.putString("name", "借出");
					bundle.putFloat("amount", loanOutTotal);
					bundle.putInt("flag", 1);
					list.add(bundle);
				}
				if (loanInTotal != 0) {
					bundle = new Bundle();
					bundle.putString("name", "借入");
					bundle.putFloat("amount", loanInTotal);
					bundle.putInt("flag", 0);
					list.add(bundle);
				}
				if (repayTotal != 0) {
					bundle = new Bundle();
					bundle.putString("name", "还款");
					bundle.putFloat("amount", repayTotal);
					bundle.putInt("flag", 1);
					list.add(bundle);
				}
				if (collectionTotal != 0) {
					bundle = new Bundle();
					bundle.putString("name", "收款");
					bundle.putFloat("amount", collectionTotal);
					bundle.putInt("flag", 0);
					list.add(bundle);
				}

				return list;

			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.forward) {
			finish();
		} else if (id == R.id.confirm) {
			// The launch intent is reused as the result intent, so its original extras go back to
			// the caller as well.
			Intent intent = getIntent();
			// Names are joined in the order their positions sit in selectedPositions, e.g. [2, 0]
			// gives "name2,name0". When items is empty no jzbase extra is set, but result 11007 is
			// still returned.
			if (listType == 11007) {
				if (items != null && items.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < selectedPositions.size(); i++) {
						if (i == 0) {
							sb.append(items.get(selectedPositions.get(i)).getName());
						} else {
							sb.append("," + items.get(selectedPositions.get(i)).getName());
						}

					}
					intent.putExtra("jzbase", sb.toString());
				}
				setResult(11007, intent);
			} else {
				setResult(11002, intent);
			}
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lists);
		// Unknown types reach the default branch, which sets no adapter; the click listener is
		// still attached.
		listType = getIntent().getIntExtra("list_type", 11000);
		selectedBase = (JzBase) getIntent().getSerializableExtra("jzbase");
		TextView titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listview);
		confirmButton = (ImageView) findViewById(R.id.confirm);
		items = new ArrayList<JzBase>();
		switch (listType) {
		case 11000:
			titleView.setText("选择账单日");
			listView.setAdapter(new SelectorAdapter(this, 11000));
			break;
		case 11001:
			titleView.setText("选择提醒方式");
			listView.setAdapter(new SelectorAdapter(this, 11001));
			break;
		case 11002:
			titleView.setText("选择公司");
			listView.setAdapter(new SelectorAdapter(this, 11002));
			break;
		case 11003:
			titleView.setText("选择还款日");
			// The repayment-day picker reuses adapter mode 11000 and differs from the bill-day
			// picker only in its title.
			listView.setAdapter(new SelectorAdapter(this, 11000));
			break;
		case 11004:
			titleView.setText("金额汇总");
			// remember_rule holds the where-clause array that buildSummary hands to LitePal.
			String[] rules = getIntent().getStringArrayExtra("remember_rule");
			Logger.logLong("rules-summary: " + Arrays.asList(rules).toString());
			List<Bundle> list = buildSummary(rules);
			listView.setAdapter(new SelectorAdapter(this, list, 11004));
			break;
		case 11005:
			titleView.setText("查找范围");
			listView.setAdapter(new SelectorAdapter(this, 11005));
			break;
		case 11006:
			titleView.setText("选择日期类型");
			listView.setAdapter(new SelectorAdapter(this, 11006));
			break;
		case 11007:
			titleView.setText("选择成员");
			confirmButton.setImageResource(R.drawable.ic_confirm);
			// Takes JzBase rows under parent 3 that have system_flag 0, or system_flag 1 and the
			// current user's name. Modes 12001, 12002 and 12004 use the same filter with parent 1,
			// the selected entry's id, or 5.
			List<JzBase> temps = DataSupport.where(
					"((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
					DateUtils.currentUser.getUserName(), "3").find(JzBase.class);
			items.addAll(temps);
			selectedPositions = new ArrayList<Integer>();
			// Here the adapter runs in mode 12005 and shares selectedPositions, which onClick
			// reads on confirm.
			listView.setAdapter(new SelectorAdapter(this, 12005, items, selectedPositions));
			break;
		case 11008:
			titleView.setText("选择项目");
			listView.setAdapter(new SelectorAdapter(this, 11008));
			break;
		case 11009:
			titleView.setText("借贷类型");
			listView.setAdapter(new SelectorAdapter(this, 11009));
			break;
		case 11010:
			titleView.setText("选择转账类型");
			listView.setAdapter(new SelectorAdapter(this, 11010));
			break;
		case 12001:
			titleView.setText("选择类别");
			List<JzBase> incomes = DataSupport.where(
					"((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
					DateUtils.currentUser.getUserName(), "1").find(JzBase.class);
			items.addAll(incomes);
			listView.setAdapter(new SelectorAdapter(this, 12001, items));
			break;
		case 12002:
			titleView.setText("选择类别");
			// Without a jzbase extra no query runs and no adapter is set.
			if (selectedBase != null) {
				List<JzBase> subs = DataSupport.where(
						"((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
						DateUtils.currentUser.getUserName(), selectedBase.getId() + "").find(JzBase.class);
				items.addAll(subs);
				listView.setAdapter(new SelectorAdapter(this, 12002, items));
			}
			break;
		case 12003:
			titleView.setText("收人类别");
			listView.setAdapter(new SelectorAdapter(this, 12003));
			break;
		case 12004:
			titleView.setText("选择商家");
			List<JzBase> shangjias = DataSupport.where(
					"((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
					DateUtils.currentUser.getUserName(), "5").find(JzBase.class);
			items.addAll(shangjias);
			listView.setAdapter(new SelectorAdapter(this, 12004, items));
			break;
		default:
			break;
		}

		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

}
