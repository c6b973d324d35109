/*
 * Shows a report of the current user's bookkeeping records as a pie chart, bar chart, line chart
 * or list, chosen by the host ReportActivity's reportType. Types 0 to 10 group one month's expense
 * or income records by a single column for the pie and the list. Type 14 compares this month's
 * budgets with spending in a bar chart, and any other type loads twelve monthly sums for the line
 * chart. onResume and the date buttons call updateView(true), which sets visibility and reloads
 * data through LitePal queries; the pie/list toggle calls updateView(false), which only updates
 * the adapter. Loaded data goes into lists shared with the ReportAdapter, so they are cleared and
 * refilled, never replaced.
 */
package com.taldatix.tally.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.report.ReportActivity;
import com.taldatix.tally.adapter.ReportAdapter;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.view.BarView;
import com.taldatix.tally.view.LineView;
import com.taldatix.tally.view.PieView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ReportChartFragment extends Fragment implements View.OnClickListener {

    private ReportActivity activity;
    /**
     * Month shown by types 0 to 10 and 14. When the activity already has a calendar, this is that
     * same object, so month steps made here also move the activity's calendar.
     */
    private Calendar calendar;
    /**
     * Starts as the same object as calendar, and month steps reassign it to calendar, so a year
     * step on it also moves calendar by a year.
     */
    private Calendar rangeCalendar;
    private TextView dateText;
    private LinearLayout typeLayout;
    private LinearLayout pieLayout;
    private PieView pieView;
    TextView pieTitle;
    private ListView listView;
    private TextView amountTips1;
    private TextView amountTips2;
    private TextView amountTips3;
    TextView pieTips;
    private BarView barView;
    private FrameLayout barLayout;
    LinearLayout barTipsLayout;
    TextView barBudget;
    TextView barExpend;
    TextView barBalance;
    private LineView lineView;
    private ImageView emptyView;
    /**
     * False shows the charts and true shows the list; only the pie and list buttons change it.
     */
    private boolean isListMode;
    List<Remember> remembers;
    List<Budget> budgets;
    /**
     * Per-group sums in the same order as remembers, handed to the pie.
     */
    private List<Float> amounts;
    /**
     * Twelve per-month bundles for the line reports, read by the adapter by key.
     */
    private List<Bundle> monthBundles;
    private ReportAdapter adapter;
    /**
     * Sum of the grouped amounts for types 0 to 10; reset to zero on each reload.
     */
    float total;
    private String chartTitle;
    private int titleColor;
    /**
     * Largest budget or expense among the bars, used to size the scale and to decide whether the
     * bar chart is empty.
     */
    private float maxValue;
    /**
     * Overall row for the current month: budget_amount holds the overall budget and amount the
     * month's total spending.
     */
    Budget totalBudget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a ReportActivity; every later use of activity depends
        // on it.
        activity = (ReportActivity) getActivity();
        if (activity.calendar == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = activity.calendar;
        }
        rangeCalendar = calendar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_chart, container, false);
        ImageView perDate = v.findViewById(R.id.per_date);
        ImageView nextDate = v.findViewById(R.id.next_date);
        dateText = v.findViewById(R.id.current_date);
        typeLayout = v.findViewById(R.id.type_layout);
        Button pieButton = v.findViewById(R.id.report_pie);
        Button listButton = v.findViewById(R.id.report_list);
        pieLayout = v.findViewById(R.id.pie_layout);
        pieView = v.findViewById(R.id.pie);
        pieTitle = v.findViewById(R.id.pie_title);
        listView = v.findViewById(R.id.listview);
        amountTips1 = v.findViewById(R.id.amount_tips1);
        amountTips2 = v.findViewById(R.id.amount_tips2);
        amountTips3 = v.findViewById(R.id.amount_tips3);
        pieTips = v.findViewById(R.id.pie_tips);
        barView = v.findViewById(R.id.bar_view);
        barLayout = v.findViewById(R.id.bar_layout);
        barTipsLayout = v.findViewById(R.id.bar_tips_layout);
        barBudget = v.findViewById(R.id.bar_budget);
        barExpend = v.findViewById(R.id.bar_expend);
        barBalance = v.findViewById(R.id.bar_balance);
        lineView = v.findViewById(R.id.line_view);
        emptyView = v.findViewById(R.id.empty);
        perDate.setOnClickListener(this);
        nextDate.setOnClickListener(this);
        pieButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        // These list instances go to the adapter below, and the loaders clear and refill them in
        // place so that the adapter sees the new rows.
        remembers = new ArrayList<Remember>();
        budgets = new ArrayList<Budget>();
        amounts = new ArrayList<Float>();
        monthBundles = new ArrayList<Bundle>();
        totalBudget = new Budget();
        // total is still 0 here; the real total reaches the adapter later through setTotalAndType.
        adapter = new ReportAdapter(getActivity(), remembers, budgets, monthBundles, total, 0);
        listView.setAdapter(adapter);
        // The pie and bar selection callbacks both receive this fragment.
        pieView.setListener(new PieSelectListener(this));
        barView.setOnBarClickListener(new BarSelectListener(this));
        return v;
    }

    /**
     * Picks the visible views by mode and reportType, then queries again when reloadData is true,
     * or otherwise only passes the type to the adapter. The ranges are: 0 to 10 use the pie or the
     * grouped list, 14 uses the bar chart, and any other value uses the line chart. In list mode
     * with types 0 to 10, the empty image shows when remembers is empty; for other types the list
     * is shown.
     */
    private void updateView(boolean reloadData) {
        if (isListMode) {
            pieLayout.setVisibility(View.GONE);
            barLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            if (activity != null) {
                if (activity.reportType >= 0 && activity.reportType <= 10) {
                    if (remembers.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    if (activity.reportType == 14) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            listView.setVisibility(View.GONE);
            if (activity != null) {
                if (activity.reportType >= 0 && activity.reportType <= 10) {
                    barLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    pieLayout.setVisibility(View.VISIBLE);
                } else {
                    if (activity.reportType == 14) {
                        barLayout.setVisibility(View.VISIBLE);
                        pieLayout.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    } else {
                        pieLayout.setVisibility(View.GONE);
                        barLayout.setVisibility(View.GONE);
                        lineView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // With reloadData false nothing is queried; the adapter keeps its rows and only gets the
        // type, plus the last total for types 0 to 10.
        if (activity != null) {
            if (activity.reportType >= 0 && activity.reportType <= 10) {
                if (reloadData) {
                    loadRecordsByType(activity.reportType);
                } else {
                    adapter.setTotalAndType(total, activity.reportType);
                }
            } else {
                if (activity.reportType == 14) {
                    if (reloadData) {
                        loadBudgetSummary();
                    } else {
                        adapter.setReportType(14);
                    }
                } else {
                    if (reloadData) {
                        loadMonthlyChart(activity.reportType);
                    } else {
                        adapter.setReportType(activity.reportType);
                    }
                }
            }
        }
    }

    /**
     * Builds the line report for the year of rangeCalendar: twelve month sums from the first day
     * of that year, one Bundle per month for the adapter and one value per month for the chart.
     * Type 11 uses income minus expense, 12 uses expense and 13 uses income. Records match by user
     * name and by a jz_date LIKE prefix made from the formatted year and month.
     */
    @SuppressLint("SetTextI18n")
    private void loadMonthlyChart(int reportType) {
        monthBundles.clear();
        Date begin = DateUtils.firstDayOfYearOffset(rangeCalendar, 0);
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(begin);
        float totalExpend = 0;
        float totalIncome = 0;
        float totalBalance = 0;
        List<Float> data = new ArrayList<Float>();
        List<Float> sortdata = new ArrayList<Float>();
        // Each pass sums one month and then moves startDate on by one month, so twelve passes
        // cover the whole year.
        for (int i = 0; i < 12; i++) {
            Bundle b = new Bundle();
            double amount = 0;
            // In every query of this class, type "1" selects expense rows and "0" selects income
            // rows.
            if (reportType == 11) {
                double expendCost = DataSupport.where("user_name like ? and type like ? and jz_date like ?",
                        DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(startDate.getTime()) + "%")
                        .order("jzDate").sum(Remember.class, "amount", double.class);
                double incomeCost = DataSupport.where("user_name like ? and type like ? and jz_date like ?",
                        DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(startDate.getTime()) + "%")
                        .order("jzDate").sum(Remember.class, "amount", double.class);
                // Example: income 3000 and expense 1200 give a month balance of 1800; a month with
                // more expense than income gives a negative value.
                amount = incomeCost - expendCost;
                totalExpend = (float) (totalExpend + expendCost);
                totalIncome = (float) (totalIncome + incomeCost);
                totalBalance = (float) (totalBalance + amount);
                // Each bundle carries the month label as yyyy/MM plus the amounts that the adapter
                // reads by key.
                b.putString("date", new SimpleDateFormat("yyyy/MM").format(startDate.getTime()));
                b.putFloat("expendAmount", (float) expendCost);
                b.putFloat("incomeAmount", (float) incomeCost);
                b.putFloat("balanceAmount", (float) amount);
            } else if (reportType == 12) {
                double expendCost = DataSupport.where("user_name like ? and type like ? and jz_date like ?",
                        DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(startDate.getTime()) + "%")
                        .order("jzDate").sum(Remember.class, "amount", double.class);
                totalExpend = (float) (totalExpend + expendCost) ;
                amount = expendCost;
                b.putString("date", new SimpleDateFormat("yyyy/MM").format(startDate.getTime()));
                b.putFloat("expendAmount", (float) expendCost);
                // totalAmount is the running sum up to and including this month, e.g. 100 and then
                // 250 after months of 100 and 150.
                b.putFloat("totalAmount", totalExpend);
            } else if (reportType == 13) {
                double incomeCost = DataSupport.where("user_name like ? and type like ? and jz_date like ?",
                        DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(startDate.getTime()) + "%")
                        .order("jzDate").sum(Remember.class, "amount", double.class);
                totalIncome = (float) (totalIncome + incomeCost);
                amount = incomeCost;
                b.putString("date", new SimpleDateFormat("yyyy/MM").format(startDate.getTime()));
                b.putFloat("incomeAmount", (float) incomeCost);
                b.putFloat("totalAmount", totalIncome);
            }
            // data stays in month order; sortdata below is an ascending copy, and both are passed
            // to lineView.
            data.add((float) amount);
            monthBundles.add(b);
            startDate.add(Calendar.MONTH, 1);
        }
        sortdata.addAll(data);
        Collections.sort(sortdata);
        if (reportType == 11) {
            amountTips1.setText("总收入:" + NumberUtil.formatFloatTwoDecimals(totalIncome));
            amountTips2.setText("总收支差:" + NumberUtil.formatFloatTwoDecimals(totalBalance));
            amountTips3.setText("总支出:" + NumberUtil.formatFloatTwoDecimals(totalExpend));
            chartTitle = "平均收支差";
            titleColor = -571521463;
            // The empty image shows only when both yearly totals are zero; a year whose income and
            // expense cancel out still counts as having records.
            if (totalIncome != 0 || totalExpend != 0) {// 表示有记录
                emptyView.setVisibility(View.GONE);
            } else {// 没有收支记录
                emptyView.setVisibility(View.VISIBLE);
            }
            // The chart receives the sorted values, the month-ordered values and the yearly
            // balance.
            lineView.setData(chartTitle, sortdata, data, totalBalance, titleColor);
        } else if (reportType == 12) {
            amountTips3.setText("总支出:" + NumberUtil.formatFloatTwoDecimals(totalExpend));
            chartTitle = "平均支出";
            titleColor = -571521463;
            if (totalExpend != 0) {// 表示有记录
                emptyView.setVisibility(View.GONE);
            } else {// 没有收支记录
                emptyView.setVisibility(View.VISIBLE);
            }
            lineView.setData(chartTitle, sortdata, data, totalExpend, titleColor);
        } else if (reportType == 13) {
            amountTips3.setText("总收入:" + NumberUtil.formatFloatTwoDecimals(totalIncome));
            chartTitle = "平均收入";
            titleColor = -12403882;
            if (totalIncome != 0) {// 表示有记录
                emptyView.setVisibility(View.GONE);
            } else {// 没有收支记录
                emptyView.setVisibility(View.VISIBLE);
            }
            lineView.setData(chartTitle, sortdata, data, totalIncome, titleColor);
        }
        adapter.setReportType(reportType);
    }

    /**
     * For each budget, sums this month's expense rows whose item_name_1 matches the budget's type
     * (by LIKE) and stores the sum as the budget's amount. A zero sum leaves the amount as loaded.
     * Call it after budgets is refilled; it ends by notifying the adapter.
     */
    private void updateBudgetUsage() {
        for (int i = 0; i < budgets.size(); i++) {
            Budget budget = budgets.get(i);
            String itemName = budget.getBudget_type();
            double s = DataSupport
                    .where("user_name like ? and item_name_1 like ? and type = 1 and jz_date like ?", DateUtils.currentUser.getUserName(), itemName, DateUtils.formatYearMonth(calendar.getTime()) + "%")
                    .sum(Remember.class, "amount", double.class);
            Logger.logLong("amount:" + s);
            if (s > 0) {
                budget.setAmount((float) s);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 载入当前月的预算以及支出
     */
    private void loadBudgetSummary() {
        // Only the first overall-budget row for this month is used; with none, the overall budget
        // starts at zero.
        List<Budget> budget = DataSupport.where("user_name like ? and create_date like ? and budget_type like ?", DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%", "总预算")
                .find(Budget.class);
        float totalBudget = 0;
        if (budget != null && budget.size() > 0) {
            totalBudget = budget.get(0).getBudget_amount();
        }
        // Sum of all category budgets this month. If it exceeds the overall budget it replaces it,
        // e.g. an overall budget of 500 with categories of 300 and 400 becomes 700.
        Float budgetCost = DataSupport
                .where("user_name like ? and create_date like ? and budget_type not like ?", DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%", "总预算")
                .sum(Budget.class, "budget_amount", float.class);
        if (budgetCost > totalBudget) {
            totalBudget = budgetCost;
        }
        double totalexpend = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                .sum(Remember.class, "amount", double.class);
        // The balance is negative when spending passes the budget.
        float totalBalance = (float) (totalBudget - totalexpend);
        // this.totalBudget is the field; the local totalBudget shadows it in this method.
        this.totalBudget.setAmount((float) totalexpend);
        this.totalBudget.setBudget_amount(totalBudget);
        List<Budget> budgetList = DataSupport.where("user_name like ? and create_date like ? and budget_type not like ?", DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%",
                "总预算").find(Budget.class);
        // Cleared and refilled in place because the adapter holds this same list.
        budgets.clear();
        if (budgetList != null) {
            budgets.addAll(budgetList);
        }
        // Per-category spending must be filled in before the chart lists are built from budgets.
        updateBudgetUsage();
        List<String> dataName = new ArrayList<String>();
        List<Float> budgetData = new ArrayList<Float>();
        List<Float> expendData = new ArrayList<Float>();
        // Index 0 of all three lists is the overall row, followed by one entry per category in
        // query order.
        budgetData.add(totalBudget);
        dataName.add("总计");
        expendData.add((float) totalexpend);
        for (Budget b : budgets) {
            budgetData.add(b.getBudget_amount());
            dataName.add(b.getBudget_type());
            expendData.add(b.getAmount());
        }
        Logger.logLong("expendData: " + expendData.toString());
        // Both lists always hold at least the overall entry, so Collections.max never sees an
        // empty list.
        this.maxValue = Math.max(Collections.max(budgetData), Collections.max(expendData));
        if (budgetData.size() > 0) {
            long value = 0;
            // The scale step is maxValue divided by the number of bars, rounded up and at least 1.
            // Example: maxValue 1000 with 3 bars gives step 334 and ticks 0, 334, 668 and 1002.
            double tempValue = maxValue / budgetData.size();
            value = (long) Math.ceil(tempValue);
            if (value == 0) {
                value = 1;
            }
            List<Long> scale = new ArrayList<Long>();
            // There are size + 1 ticks, so the last one reaches or passes maxValue.
            for (int i = 0; i <= budgetData.size(); i++) {
                scale.add(value * i);
            }
            if (maxValue > 0) {
                barView.setData(dataName, scale, budgetData, expendData);
            }
        }
        // When every budget and expense is zero, the bar chart is hidden and gets no data.
        if (maxValue > 0) {
            emptyView.setVisibility(View.GONE);
            barLayout.setVisibility(View.VISIBLE);
        } else {
            barLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        amountTips1.setText("总预算: " + NumberUtil.formatFloatTwoDecimals(totalBudget));
        amountTips2.setText("总余额: " + NumberUtil.formatFloatTwoDecimals(totalBalance));
        amountTips3.setText("总支出: " + NumberUtil.formatFloatTwoDecimals((float) totalexpend));
        adapter.setReportType(14);
    }

    /**
     * 根据收支类型统计当前年月的明细
     */
    private void loadRecordsByType(int reportType) {
        // Stays null for types outside 0 to 10, and groupRecords then returns null, which leaves
        // remembers empty.
        List<Remember> recordsBySelect = null;
        // Types 0 to 5 read expense rows and 6 to 10 read income rows. Each selects only the
        // grouping column and amount for this month and skips rows where that column is null.
        switch (reportType) {
            case 0:
                recordsBySelect = DataSupport.select("item_name_1", "amount")
                        .where("user_name like ? and type = 1 and jz_date like ? and item_name_1 IS NOT NULL", DateUtils.currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 1:
                recordsBySelect = DataSupport.select("item_name_2", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and item_name_2 IS NOT NULL", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 2:
                recordsBySelect = DataSupport.select("account_name", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and account_name IS NOT NULL", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 3:
                recordsBySelect = DataSupport.select("biz_name", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and biz_name IS NOT NULL", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 4:
                recordsBySelect = DataSupport.select("member", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and member IS NOT NULL", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 5:
                recordsBySelect = DataSupport.select("project", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and project IS NOT NULL", DateUtils.currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 6:
                recordsBySelect = DataSupport.select("item_name_1", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and item_name_1 IS NOT NULL", DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 7:
                recordsBySelect = DataSupport.select("account_name", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and account_name IS NOT NULL", DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 8:
                recordsBySelect = DataSupport.select("member", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and member IS NOT NULL", DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 9:
                recordsBySelect = DataSupport.select("project", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and project IS NOT NULL", DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            case 10:
                recordsBySelect = DataSupport.select("payer_name", "amount")
                        .where("user_name like ? and type like ? and jz_date like ? and payer_name IS NOT NULL", DateUtils.currentUser.getUserName(), "0", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                        .find(Remember.class);
                break;
            default:
                break;
        }
        // groupRecords builds its lookup keys from activity.reportType, so this argument must
        // equal it.
        List<Remember> group = groupRecords(recordsBySelect, reportType);
        remembers.clear();
        amounts.clear();
        if (group != null) {
            remembers.addAll(group);
        }
        // Example: groups of 50 and 30 give total 80 and amounts [50, 30], in the order the
        // HashMap yields them.
        total = 0;
        for (Remember r : remembers) {
            total = (float) (total + r.getAmount());
            amounts.add((float) r.getAmount());
        }
        // The pie gets the per-group amounts and their total only when at least one group exists.
        if (amounts.size() > 0) {// 表示有记录
            emptyView.setVisibility(View.GONE);
            pieLayout.setVisibility(View.VISIBLE);
            pieView.setData(amounts, total);
        } else {// 没有收支记录
            emptyView.setVisibility(View.VISIBLE);
            pieLayout.setVisibility(View.GONE);
        }
        adapter.setTotalAndType(total, reportType);
        // The label says expense for types 0 to 5 and income for 6 to 10, matching the row type
        // queried above.
        if (activity != null) {
            if (activity.reportType >= 0 && activity.reportType <= 5) {
                amountTips3.setText("总支出: " + NumberUtil.formatFloatTwoDecimals(total) + "元");
            } else if (activity.reportType >= 6 && activity.reportType <= 10) {
                amountTips3.setText("总收入: " + NumberUtil.formatFloatTwoDecimals(total) + "元");
            }
        }
    }

    /**
     * 将数据进行分组，同时返回新的集合方便adapter使用
     */
    private List<Remember> groupRecords(List<Remember> recordsByYearAndMonth, int reportType) {
        // Returns null for null or empty input. Otherwise it returns one new Remember per distinct
        // value of the grouping column, carrying the summed amount. Rows come from a HashMap, so
        // their order is not stable between loads.
        List<Remember> datas = null;
        if (recordsByYearAndMonth != null && recordsByYearAndMonth.size() > 0) {
            datas = new ArrayList<Remember>();
            Map<String, Float> temp = new HashMap<String, Float>();
            for (Remember o : recordsByYearAndMonth) {
                // 判断是否已经存在该内容，存在则累加
                if (temp.containsKey(getGroupName(o))) {
                    // The containsKey test uses getGroupName, which reads the same column as the
                    // branch chosen here only while reportType equals activity.reportType.
                    if (reportType == 0 || reportType == 6) {
                        String item_name = o.getItem_name_1();
                        double amount = temp.get(o.getItem_name_1());
                        temp.put(item_name, (float) (amount + o.getAmount()));
                    } else if (reportType == 1) {
                        String item_name = o.getItem_name_2();
                        double amount = temp.get(o.getItem_name_2());
                        temp.put(item_name, (float) (amount + o.getAmount()));
                    } else if (reportType == 2 || reportType == 7) {
                        String item_name = o.getAccount_name();
                        double amount = temp.get(o.getAccount_name());
                        temp.put(item_name, (float) (amount + o.getAmount()));
                    } else if (reportType == 3) {
                        String item_name = o.getBiz_name();
                        double amount = temp.get(o.getBiz_name());
                        temp.put(item_name, (float) (amount + o.getAmount()));
                    } else if (reportType == 4 || reportType == 8) {
                        // A comma in member means several members share the record. In both
                        // branches their shares come from SubRemember rows instead of the record's
                        // own amount.
                        if (o.getMember().contains(",")) {//多个报账人
                            accumulateSubMembers(o, temp);
                        } else {//单个报账人
                            String item_name = o.getMember();
                            double amount = temp.get(o.getMember());
                            temp.put(item_name, (float) (amount + o.getAmount()));
                        }
                    } else if (reportType == 5 || reportType == 9) {
                        String item_name = o.getProject();
                        double amount = temp.get(o.getProject());
                        temp.put(item_name, (float) (amount + o.getAmount()));
                    } else if (reportType == 10) {
                        String item_name = o.getPayer_name();
                        double amount = temp.get(o.getPayer_name());
                        temp.put(item_name, (float) (amount + o.getAmount()));
                    }
                } else {
                    // First sighting of a value: its sum starts at this record's amount.
                    if (reportType == 0 || reportType == 6) {
                        temp.put(o.getItem_name_1(), (float) o.getAmount());
                    } else if (reportType == 1) {
                        temp.put(o.getItem_name_2(), (float) o.getAmount());
                    } else if (reportType == 2 || reportType == 7) {
                        temp.put(o.getAccount_name(), (float) o.getAmount());
                    } else if (reportType == 3) {
                        temp.put(o.getBiz_name(), (float) o.getAmount());
                    } else if (reportType == 4 || reportType == 8) {
                        if (o.getMember().contains(",")) {//多个报账人
                            accumulateSubMembers(o, temp);
                        } else {//单个报账人
                            temp.put(o.getMember(), (float) o.getAmount());
                        }
                    } else if (reportType == 5 || reportType == 9) {
                        temp.put(o.getProject(), (float) o.getAmount());
                    } else if (reportType == 10) {
                        temp.put(o.getPayer_name(), (float) o.getAmount());
                    }
                }
            }
            // Each map entry becomes one row with only the grouping column and amount set;
            // multi-member records appear under each member's own name.
            for (Map.Entry<String, Float> entry : temp.entrySet()) {
                Remember remember = new Remember();
                remember.setAmount(entry.getValue());
                if (reportType == 0 || reportType == 6) {
                    remember.setItem_name_1(entry.getKey());
                } else if (reportType == 1) {
                    remember.setItem_name_2(entry.getKey());
                } else if (reportType == 2 || reportType == 7) {
                    remember.setAccount_name(entry.getKey());
                } else if (reportType == 3) {
                    remember.setBiz_name(entry.getKey());
                } else if (reportType == 4 || reportType == 8) {
                    remember.setMember(entry.getKey());
                } else if (reportType == 5 || reportType == 9) {
                    remember.setProject(entry.getKey());
                } else if (reportType == 10) {
                    remember.setPayer_name(entry.getKey());
                }
                datas.add(remember);
            }
        }
        return datas;
    }

    /**
     * Returns the grouping column for activity.reportType, or an empty string for types outside 0
     * to 10.
     */
    String getGroupName(Remember o) {
        String itemName = "";
        switch (activity.reportType) {
            case 0:
                itemName = o.getItem_name_1();
                break;
            case 1:
                itemName = o.getItem_name_2();
                break;
            case 2:
                itemName = o.getAccount_name();
                break;
            case 3:
                itemName = o.getBiz_name();
                break;
            case 4:
                itemName = o.getMember();
                break;
            case 5:
                itemName = o.getProject();
                break;
            case 6:
                itemName = o.getItem_name_1();
                break;
            case 7:
                itemName = o.getAccount_name();
                break;
            case 8:
                itemName = o.getMember();
                break;
            case 9:
                itemName = o.getProject();
                break;
            case 10:
                itemName = o.getPayer_name();
                break;
            default:
                break;
        }
        return itemName;
    }

    @Override
    public void onClick(View v) {
        // Previous and next step by one year for the line reports and by one month otherwise,
        // update the date label and reload. The pie and list buttons act only when the mode
        // actually changes, and they do not query again.
        int id = v.getId();
        if (id == R.id.per_date) {
            if (activity.reportType == 11 || activity.reportType == 12
                    || activity.reportType == 13) {
                // rangeCalendar may be the same object as calendar, so this year step can move
                // calendar too.
                rangeCalendar.add(Calendar.YEAR, -1);
                Date begin = DateUtils.firstDayOfYearOffset(rangeCalendar, 0);
                Date end = DateUtils.lastDayOfYearOffset(rangeCalendar, 0);
                dateText.setText(DateUtils.formatYearMonth(begin) + "至" + DateUtils.formatYearMonth(end));
            } else {
                calendar.add(Calendar.MONTH, -1);
                // Links rangeCalendar to calendar again, so a later switch to a yearly report
                // starts from the month shown.
                rangeCalendar = calendar;
                dateText.setText(new SimpleDateFormat("yyyy年MM月").format(calendar.getTime()));
            }
            updateView(true);
        } else if (id == R.id.next_date) {
            if (activity.reportType == 11 || activity.reportType == 12
                    || activity.reportType == 13) {
                rangeCalendar.add(Calendar.YEAR, 1);
                Date begin = DateUtils.firstDayOfYearOffset(rangeCalendar, 0);
                Date end = DateUtils.lastDayOfYearOffset(rangeCalendar, 0);
                dateText.setText(DateUtils.formatYearMonth(begin) + "至" + DateUtils.formatYearMonth(end));
            } else {
                calendar.add(Calendar.MONTH, 1);
                rangeCalendar = calendar;
                dateText.setText(new SimpleDateFormat("yyyy年MM月").format(calendar.getTime()));
            }
            updateView(true);
        } else if (id == R.id.report_pie) {
            // Switching to charts shows whichever chart the current type uses, with the data
            // already loaded.
            if (isListMode) {
                typeLayout.setSelected(false);
                isListMode = false;
                updateView(false);
            }
        } else if (id == R.id.report_list) {
            if (!isListMode) {
                typeLayout.setSelected(true);
                isListMode = true;
                updateView(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label and data are rebuilt on every resume from the activity's current reportType;
        // line reports show a range from the first to the last month of the year.
        if (activity.reportType == 11 || activity.reportType == 12
                || activity.reportType == 13) {
            Date begin = DateUtils.firstDayOfYearOffset(rangeCalendar, 0);
            Date end = DateUtils.lastDayOfYearOffset(rangeCalendar, 0);
            dateText.setText(DateUtils.formatYearMonth(begin) + "至" + DateUtils.formatYearMonth(end));
        } else {
            dateText.setText(new SimpleDateFormat("yyyy年MM月").format(calendar.getTime()));
        }
        updateView(true);
    }

    /**
     * 辅助函数。为多个报账人分开统计
     */
    private void accumulateSubMembers(Remember o, Map<String, Float> temp) {
        // Finds the record's per-member rows by its id and adds each share to that member's sum,
        // starting from 0 when the member has no entry yet. Example: a record split as A 30 and B
        // 20 adds 30 under A and 20 under B, and the record's own amount is not added. Rows
        // without a member name are skipped.
        List<SubRemember> mSubList = DataSupport
                .where("user_name like ? and remember_id like ?", DateUtils.currentUser.getUserName(), o.getId() + "")
                .find(SubRemember.class);
        if (temp != null && mSubList != null && mSubList.size() > 0) {
            for (SubRemember sub : mSubList) {
                if (sub != null && sub.getMember_name() != null) {
                    float tempAmount = temp.containsKey(sub.getMember_name()) ? temp.get(sub.getMember_name()) : 0;
                    temp.put(sub.getMember_name(), tempAmount + (float) sub.getAmount());
                }
            }
        }
    }
}
