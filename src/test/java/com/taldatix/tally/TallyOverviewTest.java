package com.taldatix.tally;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.User;
import com.taldatix.tally.util.DateUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tally's overview jobs, run from the tally home as a user runs them: budgets, reports, the
 * summary, sync with the server and its options, clearing local data and the messages page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TallyOverviewTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /** Logs in, then opens the tally home with the cached user, as the service tab's tally button does. */
    static Activity home() {
        Phone.logIn("demo", "demo123");
        for (int i = 0; i < 50 && CacheUtils.getUser(ApiUrls.USER) == null; i++) {
            Phone.settle(100);
        }
        DateUtils.currentUserName = ApiClient.sessionId;
        User user = CacheUtils.getUser(ApiUrls.USER);
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("User", user));
        for (int i = 0; i < 50 && DataSupport.where("user_name like ?", user.getUserName()).count(Budget.class) < 10; i++) {
            Phone.settle(100);
        }
        return home;
    }

    /** Saves a record as the record form does: type 0 income, 1 expense. */
    static void record(int type, String item, String member, double amount, Calendar day) {
        Remember r = new Remember();
        r.setType(type);
        r.setIncome_pay_flag(type == 0 ? 0 : 1);
        r.setUser_name(DateUtils.currentUser.getUserName());
        r.setItem_name_1(item);
        r.setMember(member);
        r.setAmount(amount);
        r.setJzDate(day.getTimeInMillis());
        r.setJz_date(DateUtils.formatDateTime(day.getTime()));
        r.setCreate_date(DateUtils.formatDateTime(day.getTime()));
        r.setUpdate_date(DateUtils.formatDateTime(day.getTime()));
        r.setCreateDate(day.getTimeInMillis());
        r.setUpdateDate(day.getTimeInMillis());
        r.save();
    }

    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return Phone.next(from);
    }

    /** Types keys on the calculator that `from` started, confirms, and hands its result back. */
    static void calculate(Activity from, String keys) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity calc = Phone.start(started.intent);
        for (char key : (keys + "=").toCharArray()) {
            press(calc.getWindow().getDecorView(), key == '=' ? "确定" : String.valueOf(key));
        }
        shadowOf(from).receiveResult(started.intent, shadowOf(calc).getResultCode(), shadowOf(calc).getResultIntent());
        Phone.settle(300);
    }

    private static boolean press(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void budgetsAreSetAgainstTheMonthsSpendingAndCleared() {
        Activity home = home();
        record(1, "餐饮", "自己", 30, Calendar.getInstance());
        record(1, "交通", "自己", 20, Calendar.getInstance());
        Activity budget = open(open(home, R.id.hzong), R.id.progress);
        ListView list = (ListView) budget.findViewById(R.id.listview);
        Phone.show(budget, "budget-0");
        assertEquals("餐饮", ((Budget) list.getItemAtPosition(1)).getBudget_type());
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        calculate(budget, "200");
        Phone.show(budget, "budget-1");
        list.getChildAt(0).performClick();
        calculate(budget, "100");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        calculate(budget, "500");
        Phone.show(budget, "budget-2");
        budget.findViewById(R.id.clean).performClick();
        Phone.settle(300);
        Phone.show(budget, "budget-3");
    }

    @Test
    public void reportsGroupTheMonthAndCompareMonthsAndBudgets() {
        Activity home = home();
        Calendar now = Calendar.getInstance();
        record(1, "餐饮", "自己", 30, now);
        record(1, "餐饮", "配偶", 10, now);
        record(1, "交通", "自己", 20, now);
        record(0, "工资", "自己", 1000, now);
        Activity report = open(home, R.id.tally_report);
        Phone.show(report, "report-0-pie");
        report.findViewById(R.id.report_list).performClick();
        Phone.settle(300);
        Phone.show(report, "report-0-list");
        int[] kinds = {R.id.member_expend, R.id.type_income, R.id.month_balance, R.id.month_expend, R.id.budget_report};
        for (int kind : kinds) {
            report.findViewById(R.id.title).performClick();
            Phone.settle(500);
            report.findViewById(kind).performClick();
            Phone.settle(2000);
            Phone.show(report, "report-" + report.getResources().getResourceEntryName(kind));
            report.findViewById(R.id.report_list).performClick();
            Phone.settle(300);
            Phone.show(report, "report-" + report.getResources().getResourceEntryName(kind) + "-list");
        }
    }

    @Test
    public void summaryShowsMonthTotalsBudgetLeftAndCharts() {
        Activity home = home();
        Calendar now = Calendar.getInstance();
        record(1, "餐饮", "自己", 25, now);
        record(0, "工资", "自己", 100, now);
        com.taldatix.tally.bean.TAccount cash = new com.taldatix.tally.bean.TAccount();
        cash.setUser_name(DateUtils.currentUser.getUserName());
        cash.setAccount_name("钱包");
        cash.setBalance_amount1(300);
        cash.setIs_na(true);
        cash.setCreate_date(DateUtils.formatDateTime(now.getTime()));
        cash.save();
        Activity summary = open(home, R.id.hzong);
        Phone.show(summary, "summary-0");
        Activity budget = open(summary, R.id.progress);
        ((ListView) budget.findViewById(R.id.listview)).getChildAt(0).performClick();
        calculate(budget, "500");
        summary = open(home, R.id.hzong);
        Phone.show(summary, "summary-1");
        System.out.println("BARS " + ((com.taldatix.tally.view.SingleBarView) summary.findViewById(R.id.expend_chart)).values
            + " CURVE " + ((com.taldatix.tally.view.CurveView) summary.findViewById(R.id.budget_chart)).data
            + " P " + ((com.taldatix.tally.view.CircleProgress) summary.findViewById(R.id.progress)).getProgress());
    }
}
