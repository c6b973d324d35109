/*
 * Shows and edits the current user's budgets for the current month. onCreate loads the
 * per-category Budget rows and fills in each row's spending from Remember records. refreshSummary
 * then fills a list header with the month's total budget, balance and progress bar. Tapping a row
 * or the header opens CalculatorActivity with request 13003, and the listeners record the edit
 * target in selectedIndex or editingTotal. onActivityResult writes the returned amount to the
 * database and refreshes the summary, and the clean button zeroes every budget of the month.
 */
package com.taldatix.tally.activity.budget;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.BudgetAdapter;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.view.HorizontalProgress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.subscriptions.CompositeSubscription;

/**
 * 预算设置
 * <p>
 * 1.查询出所有预算记录
 * 2.查询出每个Item的花费金额
 * */
public class BudgetActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private TextView typeView;
	private TextView amountView;
	private TextView balanceView;
	private HorizontalProgress progressBar;
	private List<Budget> budgets;
	private BudgetAdapter adapter;
	private Calendar calendar;
	private Budget totalBudget;
	private float totalAmount;
	private ProgressDialog progressDialog;
	/**
	 * The listeners set these before the calculator opens, and onActivityResult reads them back to
	 * decide which budget the result belongs to.
	 */
	int selectedIndex;
	boolean editingTotal;

	private CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * Rows match by LIKE against calendar's formatted year-month followed by "%", so any
	 * create_date starting with that month matches.
	 */
	private List<Budget> queryBudgets() {
		//exclude the total budget budget_type
		return DataSupport.where("user_name like ? and create_date like ? and budget_type not like ?",
				DateUtils.currentUser.getUserName(),
				DateUtils.formatYearMonth(calendar.getTime()) + "%", "\u603b\u9884\u7b97")
				.find(Budget.class);
	}

	/**
	 * Only the in-memory copies are zeroed here; the caller has already cleared the stored rows.
	 */
	private void resetBudgets() {
		for (Budget budget : budgets) {
			budget.setBudget_amount(0);
			budget.setBudget_balance(0);
			budget.setAmount(0);
			budget.setProgress(0);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * For each budget, sums this month's type 1 Remember amounts whose item_name_1 equals the
	 * budget's type. A sum of zero leaves the budget's previous amount as it was.
	 */
	private void refreshAmounts() {
		for (Budget budget : budgets) {
			double amount = DataSupport.where("user_name like ? and item_name_1 like ? and type = 1 and jz_date like ?",
					DateUtils.currentUser.getUserName(), budget.getBudget_type(), DateUtils.formatYearMonth(calendar.getTime()) + "%")
					.sum(Remember.class, "amount", double.class);
			Logger.logLong("amount:" + amount);
			if (amount > 0) {
				budget.setAmount((float) amount);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void refreshSummary() {
		List<Budget> list = DataSupport.where("user_name like ? and create_date like ? and budget_type like ?",
				DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%", "\u603b\u9884\u7b97")
				.find(Budget.class);
		totalAmount = 0;
		if (null != list && list.size() > 0) {
			//the total budget already exist
			totalBudget = list.get(0);
			// totalAmount starts from the stored total row's amount. When no such row is found,
			// totalBudget keeps whatever value it held before.
			totalAmount = list.get(0).getBudget_amount();
		}
		float budgetAmount = DataSupport.where("user_name like ? and create_date like ? and budget_type not like ?",
				DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%", "\u603b\u9884\u7b97")
				.sum(Budget.class, "budget_amount", float.class);
		// The total is raised to the sum of the category budgets when that sum is larger: a stored
		// total of 500 with categories of 300 and 400 shows 700.
		if (budgetAmount > totalAmount) {
			totalAmount = budgetAmount;
		}
		// The balance counts every type 1 Remember of the month, not only those in categories that
		// have a budget.
		double cashExpense = DataSupport.where("user_name like ? and type = 1 and jz_date like ?",
				DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%")
				.sum(Remember.class, "amount", double.class);
		float balance = (float) (totalAmount - cashExpense);
		amountView.setText("" + NumberUtil.formatFloatTwoDecimals(totalAmount));
		balanceView.setText("\u4f59\u989d" + NumberUtil.formatFloatTwoDecimals(balance));
		int progress;
		// Progress is the share of the total still left: a total of 800 with spending of 200 gives
		// a balance of 600 and progress 75. An overspent balance shows a full bar, and a zero
		// total shows 0. A balance of exactly zero is drawn red.
		if (balance >= 0) {
			progress = (int) (totalAmount > 0 ? ((float) balance * 100 / totalAmount) : 0);
		} else {
			progress = 100;
		}
		progressBar.setProgress(progress);
		if (balance > 0) {
			progressBar.setProgressColor(getResources().getColor(R.color.dark_green));
		} else {
			progressBar.setProgressColor(getResources().getColor(R.color.light_red));
		}

		// Writes the possibly raised total and the month's spending back to the total row, but
		// only when that row exists.
		if (null != totalBudget) {
			//the total budget exist
			Budget budget = new Budget();
			budget.setBudget_amount(totalAmount);
			budget.setAmount((float) cashExpense);
			budget.setUpdate_date(DateUtils.formatDateTime(new Date()));
			budget.setUpdateDate(new Date().getTime());
			budget.update(totalBudget.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The -1 default marks a missing calculator_result.
		if (resultCode == 13003 && data != null) {
			float result = data.getFloatExtra("calculator_result", -1);
			if (editingTotal) {
				// The flag is cleared at once, so the next result counts as a category edit unless
				// the header is tapped again.
				editingTotal = false;
				if (null != totalBudget) {
					// totalAmount already includes the raise to the category sum, so the total can
					// never be set below that sum.
					if (result < totalAmount) {
						Toast.makeText(this, "\u603b\u9884\u7b97\u4e0d\u80fd\u5c0f\u4e8e\u5404\u7c7b\u522b\u9884\u7b97\u4e4b\u548c", Toast.LENGTH_SHORT).show();
						return;
					}
					Calendar calendar = Calendar.getInstance();
					Budget budget = new Budget();
					budget.setBudget_amount(NumberUtil.roundFloatToTwoDecimals(result));
					budget.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
					budget.setUpdateDate(calendar.getTimeInMillis());
					budget.update(totalBudget.getId());
					refreshSummary();
				}
			} else {
				// Rejects a missing result and an index past the end of budgets.
				if (result <= -1 || budgets.size() <= selectedIndex) {
					return;
				}
				Budget budget = budgets.get(selectedIndex);
				if (budget != null) {
					Calendar calendar = Calendar.getInstance();
					Budget updateBudget = new Budget();
					updateBudget.setBudget_amount(result);
					// LitePal's update skips fields that hold their default value, so a zero
					// amount must be marked with setToDefault to be written.
					if (result == 0) {
						updateBudget.setToDefault("budget_amount");
					}
					updateBudget.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
					updateBudget.setUpdateDate(calendar.getTimeInMillis());
					updateBudget.update(budget.getId());
					budget.setBudget_amount(result);
					adapter.notifyDataSetChanged();
					refreshSummary();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.forward) {
			finish();
		} else if (id == R.id.clean) {
			progressDialog.show();

			Calendar calendar = Calendar.getInstance();
			ContentValues values = new ContentValues();
			values.put("budget_amount", 0);
			values.put("amount", 0);
			values.put("update_date", DateUtils.formatDateTime(calendar.getTime()));
			values.put("updateDate", calendar.getTimeInMillis());
			// This query has no budget_type filter, so the month's total row is cleared together
			// with the categories.
			int cleaned = DataSupport.updateAll(Budget.class, values, "user_name like ? and create_date like ?",
					DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%");
			// The in-memory list and the header change only when at least one row was updated.
			if (cleaned > 0) {
				resetBudgets();
				refreshSummary();
			}

			progressDialog.dismiss();
			Logger.logLong(budgets.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget);

		progressDialog = new ProgressDialog(this);

		listView = (ListView) findViewById(R.id.listview);
		View headerView = LayoutInflater.from(this).inflate(R.layout.budget_list_item, null);
		typeView = (TextView) headerView.findViewById(R.id.budget_type);
		amountView = (TextView) headerView.findViewById(R.id.budget_amount);
		balanceView = (TextView) headerView.findViewById(R.id.budget_balance);
		progressBar = (HorizontalProgress) headerView.findViewById(R.id.budget_progress);

		calendar = Calendar.getInstance();
		budgets = new ArrayList<>();
		budgets.addAll(queryBudgets());

		adapter = new BudgetAdapter(this, budgets);

		// The header is added before setAdapter, as older ListView versions require. It takes list
		// position 0, which shifts the budget rows down by one.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new BudgetItemClickListener(this));

		headerView.setOnClickListener(new BudgetHeaderClickListener(this));
		//设置初始支出
		refreshAmounts();
		refreshSummary();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		subscriptions.unsubscribe();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a returned result has already read the flag.
		// Clearing it here keeps a cancelled total edit from claiming the next category result.
		editingTotal = false;
	}
}
