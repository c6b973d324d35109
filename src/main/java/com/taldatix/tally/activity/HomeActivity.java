/*
 * Home screen for the user passed in the launching intent. It closes itself when no user name
 * arrives, and when needed it seeds the local database and this month's default budgets on one
 * background thread. On every resume it recomputes the month's income, spending and balance, plus
 * today's spending, from the LitePal tables, writes the totals into text views, then counts them
 * up from zero with value animators. DateUtils.currentUser, set here, supplies the user name to
 * every query, so it must be assigned before refreshStats or getMonthBudgets run.
 */
package com.taldatix.tally.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.account.AccountActivity;
import com.taldatix.tally.activity.details.DetailsActivity;
import com.taldatix.tally.activity.message.MsgActivity;
import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.activity.report.ReportActivity;
import com.taldatix.tally.activity.settings.SettingsActivity;
import com.taldatix.tally.activity.shorthand.ShorthandActivity;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.SyncEvent;
import com.taldatix.tally.bean.User;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.util.RememberBalanceHelper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handed over in the intent extra "User" and copied into DateUtils.currentUser in onCreate.
     */
    public User currentUser;
    /**
     * Action broadcast by onEventMainThread when the screen closes for lack of a user.
     */
    public static String loginAction = "com.taldatix.iLoans.lmjr.ACTION_LOGIN";

    // Seeding and budget creation run in turn: the budgets are made from the seeded categories.
    private static final Executor dbTasks = Executors.newSingleThreadExecutor();

    // 横幅图片
    private ImageView bannerView;

    // 本月支出
    TextView monthSpending;

    // 本月收入
    TextView monthIncome;

    // 结余
    TextView balance;

    // 今日支出
    private TextView todayExpend;

    // 本月收支明细
    private TextView monthDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registered before the user check so that the SyncEvent posted below reaches this same
        // instance's onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 设置状态栏
        DensityUtil.setStatusBar(false, android.R.color.transparent, this);
        RelativeLayout navLayout = (RelativeLayout) findViewById(R.id.navg_layout);
        bannerView = (ImageView) findViewById(R.id.banner);
        monthSpending = (TextView) findViewById(R.id.month_spending);
        monthIncome = (TextView) findViewById(R.id.month_income);
        balance = (TextView) findViewById(R.id.balance);
        todayExpend = (TextView) findViewById(R.id.today_expend);
        monthDetail = (TextView) findViewById(R.id.lm_calendar);
        currentUser = (User) getIntent().getSerializableExtra("User");
        // With no user or no user name none of the queries can run, so the code posts job code
        // 16000 and finishes before any database work below.
        if (currentUser == null || currentUser.getUserName() == null) {
            EventBus.getDefault().post(new SyncEvent<>(16000));
            finish();
            return;
        } else {
            // Shared static that every query in this class reads as the owner filter.
            DateUtils.currentUser = currentUser;
        }

        // From API 19 the navigation layout gets a top margin equal to the status bar height, so
        // its content starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.getStatusBarHeight(this);
            navLayout.setLayoutParams(params);
        }
        // The banner is filled through Glide with icon_jz_bg as placeholder, center-cropped and
        // cross-faded in.
        Glide.with(this)
                .load("")
                .centerCrop()
                .placeholder(R.drawable.icon_jz_bg)
                .crossFade()
                .into(bannerView);
        // The initDatabase preference defaults to false, so on a first launch the seeding task is
        // queued; the cast expects the stored value to be a Boolean.
        if ((Boolean) PreferenceUtil.getValue(HomeActivity.this, "initDatabase", false) != true) {
            syncLocalData();
        }

        // 获取当月预算信息
        final List<Budget> budgets = getMonthBudgets();
        // Budget creation is queued after seeding, and the single-thread executor keeps that order
        // even when both are queued in the same onCreate.
        if (budgets == null || budgets.size() == 0) {
            createDefaultBudget();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for every SyncEvent; only job code 16000 is handled, by
     * broadcasting loginAction and closing this screen, and other codes are ignored.
     */
    public void onEventMainThread(SyncEvent event) {
        switch (event.getJobCode()) {
            case 16000:
                Intent intent = new Intent();
                intent.setAction(loginAction);
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    /**
     * 初始化本地数据库
     */
    private void syncLocalData() {
        // Queued rather than run inline, so onCreate returns before the database is seeded.
        dbTasks.execute(new DatabaseInitTask(this));
    }

    /**
     * 设置默认预算
     */
    private void createDefaultBudget() {
        dbTasks.execute(new BudgetCreateTask(this));
    }

    /**
     * 获取本月除总预算外的预算
     */
    List<Budget> getMonthBudgets() {
        Calendar calendar = Calendar.getInstance();
        // Matches the current user's budgets whose create_date starts with the current year-month
        // text and leaves out the 总预算 type; since that argument has no wildcard, not like excludes
        // only that exact text.
        List<Budget> budgets = DataSupport.where("user_name like ? and create_date like ? and budget_type not like ?",
                DateUtils
                        .currentUser.getUserName(), DateUtils.formatYearMonth(calendar.getTime()) + "%", "总预算")
                .find(Budget.class);
        return budgets;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Query errors are printed and swallowed, so a failed refresh leaves the views as they
        // were instead of crashing the resume.
        try {
            refreshStats();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs four aggregate queries per resume: month sums for type "0" into monthIncomeVal and type
     * "1" into monthSpendingVal, then today's count and sum for type "1", each filtered by a date
     * prefix followed by the % wildcard.
     */
    private void refreshStats() throws Exception {
        Calendar calendar = Calendar.getInstance();
        double monthIncomeVal = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils
                .currentUser.getUserName(), "0", DateUtils.formatYearMonth(calendar.getTime()) + "%").sum(Remember.class, "amount", double.class);
        double monthSpendingVal = DataSupport.where("user_name like ? and type like ? and jz_date like ?",
                DateUtils
                        .currentUser.getUserName(), "1", DateUtils.formatYearMonth(calendar.getTime()) + "%")
                .sum(Remember.class, "amount", double.class);
        RememberBalanceHelper.autoSizeText(monthIncome, NumberUtil.formatDoubleTwoDecimals(monthIncomeVal), DensityUtil
                .spToPx(this, 14));
        RememberBalanceHelper.autoSizeText(monthSpending, NumberUtil.formatDoubleTwoDecimals(monthSpendingVal),
                DensityUtil
                        .spToPx(this, 14));
        // The balance is income minus spending and can be negative; for example, 5000 and 3200
        // give 1800, while 1000 and 1500 give -500.
        RememberBalanceHelper.autoSizeText(balance, NumberUtil.formatDoubleTwoDecimals(monthIncomeVal -
                monthSpendingVal), DensityUtil
                .spToPx(this, 14));
        // Today's filter uses the full date text rather than the year-month, so only records whose
        // jz_date starts with today's date count.
        int todayCount = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils
                .currentUser.getUserName(), "1", DateUtils.formatDate(calendar.getTime()) + "%").count(Remember
                .class);
        double todaySpendingVal = DataSupport.where("user_name like ? and type like ? and jz_date like ?", DateUtils
                .currentUser.getUserName(), "1", DateUtils.formatDate(calendar.getTime()) + "%").sum(Remember.class,
                "amount", double.class);
        // With no records today, the label shows a grey placeholder instead of a zero total.
        if (todayCount > 0) {
            todayExpend.setText(Html.fromHtml("今日支出" + todayCount + "笔<br/>共计<font color='#EF4649'>" + NumberUtil.formatFloatWithPattern
                            ((float) todaySpendingVal) + "</font>元"));
        } else {
            todayExpend.setText(Html.fromHtml("今日支出<br/><font color='#CCCCCC'>暂未记账</font>"));
        }
        monthDetail.setText(Html.fromHtml("本月收支<br/><font color='#CCCCCC'>本月收支明细</font>"));
        // The animators start after the texts are set; each listener receives this activity so it
        // can update the views from the animated value.
        animateIncome(monthIncomeVal);
        animateSpending(monthSpendingVal);
        animateBalance(monthIncomeVal - monthSpendingVal);
    }

    private void animateIncome(final double finalIncome) {
        // Animates from 0 to the final value in 1200 ms at constant speed; the double is narrowed
        // to float for ValueAnimator.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) finalIncome);
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new IncomeUpdateListener(this));
        animator.start();
    }

    private void animateSpending(final double finalSpending) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) finalSpending);
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ExpenseUpdateListener(this));
        animator.start();
    }

    private void animateBalance(final double finalBalance) {
        // A negative balance animates downward from 0 in the same 1200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) finalBalance);
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new BalanceUpdateListener(this));
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Branches compare the clicked view id; ids not listed fall through without action.
        if (v.getId() == R.id.forward) {
            finish();
        } else if (v.getId() == R.id.books) {
        } else if (v.getId() == R.id.shorthand) {
            startActivity(new Intent(this, ShorthandActivity.class));
        } else if (v.getId() == R.id.remember) {
            startActivity(new Intent(this, RememberActivity.class));
        } else if (v.getId() == R.id.hzong) {
            startActivity(new Intent(this, SummaryActivity.class));
        } else if (v.getId() == R.id.msg) {
            startActivity(new Intent(this, MsgActivity.class));
        } else if (v.getId() == R.id.lm_calendar) { // 本月收支
            startActivity(new Intent(this, DetailsActivity.class));
        } else if (v.getId() == R.id.today_expend) { // 今日支出
            Intent intent = new Intent(this, DetailsActivity.class);
            // Unlike the prefix queries in refreshStats, this hands DetailsActivity one array: the
            // where clause first, then the user name and today's start and end as strings, giving
            // an inclusive jzDate range for type 1.
            intent.putExtra("details_rules", new String[]{"user_name like ? and jzDate >= ? and jzDate <= ? and type = " +
                    "1", DateUtils
                    .currentUser.getUserName(), "" + DateUtils.getStartOfToday(), "" + DateUtils
                    .getEndOfToday()});
            startActivity(intent);
        } else if (v.getId() == R.id.tally_detail) { // 收支明细
            // Opens the same unfiltered DetailsActivity as the month entry above.
            startActivity(new Intent(this, DetailsActivity.class));
        } else if (v.getId() == R.id.tally_report) { // 统计报表
            startActivity(new Intent(this, ReportActivity.class));
        } else if (v.getId() == R.id.tally_account) { // 账户
            startActivity(new Intent(this, AccountActivity.class));
        } else if (v.getId() == R.id.tally_settings) { // 设置
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }
}
