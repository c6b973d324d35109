/*
 * Shows one month's bookkeeping records, newest first, with income and expense totals for the
 * whole result and a summary per day. loadRecords is the single loader: it queries Remember rows
 * through LitePal and refills the records list and dailySummaries map handed to DetailsAdapter in
 * onCreate, after which callers call notifyDataSetChanged. Rules come from the launching intent,
 * from onActivityResult, or are built for the current user and month, and the last ones used are
 * kept for onResume and the summary screen.
 */
package com.taldatix.tally.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.activity.account.ListsActivity;
import com.taldatix.tally.adapter.DetailsAdapter;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.util.RememberBalanceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView currentDateText;
    private TextView expendText;
    private TextView incomeText;
    private ListView listView;
    private Calendar currentDate;
    List<Remember> records;
    private Map<String, String> dailySummaries;
    private DetailsAdapter adapter;
    /**
     * LitePal where form: element 0 is the clause with ? placeholders, the rest are its arguments
     * in order. Null means the default query.
     */
    private String[] rules;
    private boolean rulesApplied; // 收到查询结果后为true，onResume不再重新加载

    /**
     * Replaces records and summaries and updates the header texts; a null r builds the default
     * query for the current user and currentDate's month, otherwise r is used as given and stored
     * in rules.
     */
    private void loadRecords(String[] r) {
        currentDateText.setText(new SimpleDateFormat("yyyy年MM月").format(currentDate.getTime()));
        String s = DateUtils.formatYearMonth(currentDate.getTime());
        List<Remember> list;
        double inAmount;
        double outAmount;
        // 未指定条件时按当前用户和当前月份查询
        if (r == null) {
            // The like pattern s + "%" matches every jz_date that starts with the year-month text
            // from DateUtils.
            rules = new String[]{ "user_name like ? and jz_date like ?",
                    DateUtils.currentUser.getUserName(), s + "%"};
            list = DataSupport.where(rules)
                    .order("jzDate")
                    .find(Remember.class);
            // Type 0 is summed as income and type 1 as expense, matching the labels set below.
            inAmount = DataSupport.where("user_name like ? and type like ? and jz_date like ?",
                    DateUtils.currentUser.getUserName(), "0", s + "%")
                    .sum(Remember.class, "amount", double.class);
            outAmount = DataSupport.where("user_name like ? and type like ? and jz_date like ?",
                    DateUtils.currentUser.getUserName(), "1", s + "%")
                    .sum(Remember.class, "amount", double.class);
        }
        // 按传入的条件查询，并追加收支类型条件分别求和
        else {
            rules = r;
            Logger.logLong("rules: " + Arrays.asList(rules).toString());
            list = DataSupport.where(r)
                    .order("jzDate")
                    .find(Remember.class);
             // Builds the totals query by adding one slot: for example ["user_name like ?", "u"]
             // becomes ["user_name like ? and type like ?", "u", "0"], then the last argument is
             // switched to "1" for expenses. r itself stays unchanged.
             String[]_r = Arrays.copyOf(r, r.length + 1);
            _r[0] = _r[0] + " and type like ?";
            _r[_r.length - 1] = "0";
            Logger.logLong("rule: " + Arrays.asList(_r).toString());
            inAmount = DataSupport.where(_r).sum(Remember.class, "amount", double.class);
            _r[_r.length - 1] = "1";
            outAmount = DataSupport.where(_r).sum(Remember.class, "amount", double.class);
        }
        Logger.logLong("list: "+list.toString());
        incomeText.setText("收入:" + NumberUtil.formatFloatTwoDecimals((float) inAmount) + "元");
        expendText.setText("支出:" + NumberUtil.formatFloatTwoDecimals((float) outAmount) + "元");
        RememberBalanceHelper.autoSizeText(incomeText, NumberUtil.formatFloatTwoDecimals((float) inAmount), DensityUtil.dp2px(this, 14f));
        RememberBalanceHelper.autoSizeText(expendText, NumberUtil.formatFloatTwoDecimals((float) outAmount), DensityUtil.dp2px(this, 14f));
        // Cleared and refilled rather than replaced, since the adapter was built around these same
        // objects.
        records.clear();
        dailySummaries.clear();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
            records.addAll(list);

            // Running totals for the day being scanned, reset whenever the day changes, so each
            // map entry ends with one day's full totals. Example, newest first: day A expense 20,
            // day A income 100, day B expense 10 gives A income 100 and expense 20, then B expense
            // 10 only.
            double incomeTotal = 0;
            double expendTotal = 0;
            for (int i = 0; i < records.size(); i++) {
                Remember record = records.get(i);
                // 按日汇总收支，key为yyyy-MM-dd，value如“收入:xx元 支出:xx元”
                Remember lastRecord = records.get(i > 0 ? (i - 1) : 0);
                if (record != null && lastRecord != null) {
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd")
                            .format(DateUtils.parseDateTime(record.getJz_date()));
                    String lastDate = new SimpleDateFormat("yyyy-MM-dd")
                            .format(DateUtils.parseDateTime(lastRecord.getJz_date()));
                    // Same day: add to the running totals and overwrite the day's entry; a record
                    // whose flag is neither 0 nor 1 rewrites the entry unchanged.
                    if (currentDate.equals(lastDate)) {
                        if (record.getIncome_pay_flag() == 0) {
                            incomeTotal += record.getAmount();
                        } else if (record.getIncome_pay_flag() == 1) {
                            expendTotal += record.getAmount();
                        }
                        dailySummaries.put(
                                currentDate,
                                (incomeTotal > 0 ? "收入:"
                                        + NumberUtil.formatDoubleTwoDecimals(incomeTotal) + "元" : "")
                                        + (expendTotal > 0 ? " 支出:"
                                        + NumberUtil.formatDoubleTwoDecimals(expendTotal) + "元" : ""));
                    } else {
                        // New day: start the totals from this record alone; an unknown flag leaves
                        // both at 0, so the entry is an empty string.
                        if (record.getIncome_pay_flag() == 0) {
                            incomeTotal = record.getAmount();
                            expendTotal = 0;
                        } else if (record.getIncome_pay_flag() == 1) {
                            expendTotal = record.getAmount();
                            incomeTotal = 0;
                        } else {
                            incomeTotal = 0;
                            expendTotal = 0;
                        }
                        dailySummaries.put(
                                currentDate,
                                (incomeTotal > 0 ? "收入:"
                                        + NumberUtil.formatDoubleTwoDecimals(incomeTotal) + "元" : "")
                                        + (expendTotal > 0 ? " 支出:"
                                        + NumberUtil.formatDoubleTwoDecimals(expendTotal) + "元" : ""));
                    }
                }
            }
        }
        Logger.logLong(records.toString());
        Logger.logLong(dailySummaries.toString());
    }

    // 查询页返回的条件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 14001 with data is handled; its remember_rule array replaces the
        // current rules.
        if (resultCode == 14001 && data != null) {
            // Android delivers this before onResume, so the flag stops onResume from overwriting
            // these results with the previous rules.
            rulesApplied = true;
            loadRecords(data.getStringArrayExtra("remember_rule"));
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.forward) {
            finish();
        } else if (viewId == R.id.search) {
            Intent intent = new Intent(DetailsActivity.this, FindActivity.class);
            intent.putExtra("calendar", currentDate);     //当前月份传给FindActivity
            startActivityForResult(intent, 0);
        } else if (viewId == R.id.amount_summary) {
            Intent intent = new Intent(DetailsActivity.this, ListsActivity.class);
            intent.putExtra("list_type", 11004);
            // Passes the rules of the last load, so the summary screen sees the same filter as
            // this list.
            intent.putExtra("remember_rule", rules);
            startActivity(intent);
        } else if (viewId == R.id.per_date) {
            // Month paging always discards custom rules and rebuilds the default query for the new
            // month, for example turning a search result back into all of the user's records.
            currentDate.add(Calendar.MONTH, -1);
            loadRecords(null);
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.next_date) {
            currentDate.add(Calendar.MONTH, 1);
            loadRecords(null);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        String[] toDetails = getIntent().getStringArrayExtra("details_rules");
        // An empty or missing array leaves rules null, so the first onResume runs the default
        // current-month query.
        if (toDetails != null && toDetails.length > 0) rules = toDetails;
        currentDateText = (TextView) findViewById(R.id.current_date);
        expendText = (TextView) findViewById(R.id.expend);
        incomeText = (TextView) findViewById(R.id.income);
        listView = (ListView) findViewById(R.id.listview);

        currentDate = Calendar.getInstance(); //calendar init once

        records = new ArrayList<Remember>();                // 当前列表的记录
        dailySummaries = new LinkedHashMap<String, String>(); // 按日期(yyyy-MM-dd)保存的“收入:xx元 支出:xx元”

        adapter = new DetailsAdapter(this, records, dailySummaries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DetailsRememberClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!rulesApplied) { //未收到查询结果时，每次回到页面都重新加载
            // After the first default load rules is no longer null, so later resumes rerun the
            // stored query, which still names the month it was built for.
            loadRecords(rules); // 显示先前设置好的rules值
            adapter.notifyDataSetChanged();
        }
    }
}
