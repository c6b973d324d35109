/*
 * Summary screen for DateUtils.currentUser. onCreate binds the views and allocates the chart lists
 * and one shared Calendar. onResume clears and refills everything from LitePal queries: this
 * month's income and spending, spending for each of the last seven days, assets minus debts for
 * each of the last seven months, and budget usage. Those results then drive the progress ring,
 * text views and two charts. The loops move the shared Calendar backward, so it is reset to now
 * before each later section. Tapping the ring opens BudgetActivity; the forward button closes the
 * screen.
 */
package com.taldatix.tally.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.budget.BudgetActivity;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.util.RememberBalanceHelper;
import com.taldatix.tally.view.CircleProgress;
import com.taldatix.tally.view.CurveView;
import com.taldatix.tally.view.SingleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SummaryActivity extends BaseActivity implements View.OnClickListener {

    private Calendar calendar;
    private TextView expendMonthText;///本月支出
    private TextView incomeMonthText;///本月收入
    private CircleProgress budgetProgress;///预算完成比例
    private TextView budgetAmountText;///预算剩余
    private SingleBarView expendChart;///最近七日支出图表
    private CurveView budgetChart;///最近七个月余额

    private List<Float> dailyExpenses;
    private List<Float> monthlyBalances;
    private List<String> dayLabels;
    private List<String> monthLabels;
    /**
     * Indexed by DAY_OF_WEEK minus one, so Calendar.SUNDAY (1) maps to index 0.
     */
    private String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.progress) {
            Intent intent = new Intent(this, BudgetActivity.class);
            startActivity(intent);
        } else if(viewId==R.id.forward){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_summary);
        DensityUtil.setStatusBarColor(false, android.R.color.transparent, this);
        RelativeLayout navBarLayout = (RelativeLayout) findViewById(R.id.navg_layout);
        // The status bar is made transparent above, so the nav bar is padded by its height to keep
        // content below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(this);
            navBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        budgetProgress = (CircleProgress) findViewById(R.id.progress);
        expendMonthText = (TextView) findViewById(R.id.expend_month);
        incomeMonthText = (TextView) findViewById(R.id.income_month);
        budgetAmountText = (TextView) findViewById(R.id.budget_amount);
        expendChart = (SingleBarView) findViewById(R.id.expend_chart);
        budgetChart = (CurveView) findViewById(R.id.budget_chart);

        dailyExpenses = new ArrayList<>(7);
        dayLabels = new ArrayList<>(7);
        monthlyBalances = new ArrayList<>(7);
        monthLabels = new ArrayList<>(7);
        calendar = Calendar.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again on return from BudgetActivity, so old points are cleared rather than
        // appended to.
        dailyExpenses.clear();
        dayLabels.clear();
        monthlyBalances.clear();
        monthLabels.clear();
        //计算本月收支
        double incomeTotal = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(calendar.getTime()) + "%").sum(Remember.class, "amount", double.class);
        double expendTotal = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%").sum(Remember.class, "amount", double.class);
        expendMonthText.setText("本月支出(元)\n" + NumberUtil.formatDoubleTwoDecimals(expendTotal));
        incomeMonthText.setText("本月收入(元)\n" + NumberUtil.formatDoubleTwoDecimals(incomeTotal));
        RememberBalanceHelper.autoSizeText(expendMonthText, NumberUtil.formatDoubleTwoDecimals(expendTotal), DensityUtil.spToPx(this, 14.0F));
        RememberBalanceHelper.autoSizeText(incomeMonthText, NumberUtil.formatDoubleTwoDecimals(incomeTotal), DensityUtil.spToPx(this, 14.0F));

        //计算最近7天支出
        double expend = 0;
        for (int i = 0; i < 7; i++) {
            // Starts at today and steps one day back per pass, so index 0 is today and index 6 is
            // six days ago until the reversal below.
            expend = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils.currentUser.getUserName(), "1", DateUtils.formatDate(calendar.getTime()) + "%").order("jz_date").sum(Remember.class, "amount", double.class);
            dailyExpenses.add((float) expend);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // Gives labels such as "15-周三"; the guard keeps the index from going negative.
            dayLabels.add(calendar.get(Calendar.DAY_OF_MONTH) + "-" + weekdayNames[weekday < 0 ? 0 : weekday]);
            calendar.add(Calendar.DATE, -1);
        }
        // The day loop left the calendar seven days back, so it is reset before the month loop.
        calendar.setTime(new Date());
        float assetsAmount = 0;
        float debtAmount = 0;
        //计算最近7个月资产负债
        for (int i = 0; i < 7; i++) {
            // Per month: balance_amount1 of accounts with is_na "1", minus debt_amount1 of
            // accounts with account_type "6", counting only accounts created in that month.
            assetsAmount = DataSupport.where("user_name like ? and is_na like ? and create_date like ?", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%").sum(TAccount.class, "balance_amount1", float.class);
            debtAmount = DataSupport.where("user_name like ? and account_type like ? and create_date like ?", DateUtils.currentUser.getUserName(), "6", DateUtils.formatYearMonth(calendar.getTime()) + "%").sum(TAccount.class, "debt_amount1", float.class);
            monthlyBalances.add(assetsAmount - debtAmount);
            // Calendar.MONTH is zero-based, hence the +1 in the label.
            monthLabels.add(calendar.get(Calendar.MONTH) + 1 + "月");
            calendar.add(Calendar.MONTH, -1);
        }

        calendar.setTime(new Date());
        float totalBudget = 0;
        //计算本月预算
        List<Budget> list = DataSupport.where("user_name like ? and create_date like ? and budget_type like ?", DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%", "总预算").find(Budget.class);
        if (list != null && list.size() > 0) {
            // Only the first matching total row is read.
            totalBudget = list.get(0).getBudget_amount();
        }
        float categoryBudgetTotal = DataSupport.where("user_name like ? and create_date like ? and budget_type not like ?", DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%", "总预算").sum(Budget.class, "budget_amount", float.class);
        // When category budgets sum above the total, the sum is used: a total of 1000 with
        // categories adding to 1200 gives 1200.
        if (categoryBudgetTotal > totalBudget) {
            totalBudget = categoryBudgetTotal;
        }
        // The variable is reused here to hold this month's spending (type "1"), which the budget
        // is measured against.
        incomeTotal = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%").sum(Remember.class, "amount", double.class);
        float budgetRemain = (float) (totalBudget - incomeTotal);
        int progress;
        // Percent of budget used, e.g. budget 2000 and spending 500 give 25; overspending shows
        // 100, a zero remainder against a set budget 100, and no budget with no spending 0.
        if (budgetRemain > 0) {
            progress = (int) (totalBudget > 0 ? incomeTotal * 100 / totalBudget : 0);
        } else if (budgetRemain < 0) {
            progress = 100;
        } else {
            progress = totalBudget > 0 ? 100 : 0;
        }
        budgetProgress.setProgress(progress);
        // A negative remainder is shown as its absolute value under the overspend label.
        if (budgetRemain >= 0) {
            budgetAmountText.setText("预算余额(元)\n" + NumberUtil.formatFloatTwoDecimals(budgetRemain));
            RememberBalanceHelper.autoSizeText(budgetAmountText, NumberUtil.formatFloatTwoDecimals(budgetRemain), DensityUtil.spToPx(this, 14.0F));
        } else {
            budgetAmountText.setText("超出预算(元)\n" + NumberUtil.formatFloatTwoDecimals(Math.abs(budgetRemain)));
            RememberBalanceHelper.autoSizeText(budgetAmountText, NumberUtil.formatFloatTwoDecimals(Math.abs(budgetRemain)), DensityUtil.spToPx(this, 14.0F));
        }
        // Y step is the largest daily spend over five, rounded up and at least 1; with a maximum
        // of 230 the step is 46, and the loop's i <= 7 yields eight ticks 0, 46, up to 322.
        long expendAvg = (long) Math.ceil(Collections.max(dailyExpenses) / 5f);
        if (expendAvg == 0) {
            expendAvg = 1;
        }
        List<Float> yExpendList = new ArrayList<>();
        for (int i = 0; i <= dayLabels.size(); i++) {
            float v = NumberUtil.roundFloatToOneDecimal(i * expendAvg);
            yExpendList.add(v);
        }
        // Reversal puts the oldest day first and the largest tick first.
        Collections.reverse(dayLabels);
        Collections.reverse(yExpendList);
        Collections.reverse(dailyExpenses);
        expendChart.setData(dayLabels, yExpendList, dailyExpenses, "");

        // Step is the balance range over five, rounded up and at least 1, with ticks offset from
        // the minimum; balances from -300 to 700 give step 200 and ticks -300 up to 1100.
        long incomeYAvg = (long) Math.ceil((Collections.max(monthlyBalances) - Collections.min(monthlyBalances)) / 5f);
        if (incomeYAvg == 0) {
            incomeYAvg = 1;
        }
        List<Float> yIncomeList = new ArrayList<>();
        for (int i = 0; i <= monthLabels.size(); i++) {
            float v = NumberUtil.roundFloatToOneDecimal(i * incomeYAvg);
            yIncomeList.add(Collections.min(monthlyBalances) + v);
        }
        // Reversal puts the oldest month first and the largest tick first.
        Collections.reverse(monthLabels);
        Collections.reverse(yIncomeList);
        Collections.reverse(monthlyBalances);
        budgetChart.setData(monthLabels, yIncomeList, monthlyBalances, "");

    }
}
