/*
 * Drives the tally screens end to end under Robolectric with native graphics, against a server
 * that serve starts once for the whole class. The static helpers build state the way the app's own
 * forms do: home logs in and opens the tally home, while record, share and account write rows
 * straight into the LitePal database. The helpers open, calculate, press, reportAs, sync and edit
 * move between activities by clicking views and handing activity results back by hand. Each test
 * then checks screen texts through Phone.texts and stored rows through DataSupport queries. record
 * and account read DateUtils.currentUser, so every test that calls them calls home first.
 */
package com.taldatix.tally;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.view.SwitchView;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.activity.calendar.SettingsDateActivity;
import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.activity.settings.SyncSettingsActivity;
import com.taldatix.tally.activity.shorthand.ShorthandActivity;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.bean.User;
import com.taldatix.tally.borrow.ExpendFragment;
import com.taldatix.tally.borrow.IncomeFragment;
import com.taldatix.tally.borrow.TransferFragment;
import com.taldatix.tally.view.BarView;
import com.taldatix.tally.view.CircleProgress;
import com.taldatix.tally.view.CurveView;
import com.taldatix.tally.view.HorizontalProgress;
import com.taldatix.tally.view.SingleBarView;
import com.taldatix.tally.util.DateUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tally's overview jobs, run from the tally home as a user runs them: budgets, reports, the
 * summary, sync with the server and its options, clearing local data and the messages page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TallyOverviewTest {

    /**
     * Runs once before any test in the class, so every login and sync below talks to the same
     * server.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /** Logs in, then opens the tally home with the cached user, as the service tab's tally button does. */
    static Activity home() {
        // Logs in, then polls up to 50 times, settling 100 each round, until the login has cached
        // the user under ApiUrls.USER. The user read after the loop is used without a null check,
        // so a login that never caches one fails at user.getUserName.
        Phone.logIn("demo", "demo123");
        for (int i = 0; i < 50 && CacheUtils.getUser(ApiUrls.USER) == null; i++) {
            Phone.settle(100);
        }
        // The session id is stored in currentUserName; the sync test later overwrites this field
        // to stand for an expired session.
        DateUtils.currentUserName = ApiClient.sessionId;
        User user = CacheUtils.getUser(ApiUrls.USER);
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("User", user));
        // Waits the same way until the home's seeding has written at least 10 budgets for this
        // user. Without the wait, budget and report assertions could run against a half-seeded
        // month. The like pattern holds no wildcard, so it matches the user name exactly.
        for (int i = 0; i < 50 && DataSupport.where("user_name like ?", user.getUserName()).count(Budget.class) < 10; i++) {
            Phone.settle(100);
        }
        return home;
    }

    /** Saves a record as the record form does: type 0 income, 1 expense. */
    static Remember record(int type, String item, String member, double amount, Calendar day) {
        // Fills the row the way the record form does, with no effect on any account balance. Every
        // date field is set from the same day, as millis and as formatted text, so month and day
        // filters by either column agree. The income and pay flag is 0 only for income: an expense
        // (1) and a transfer (2) both get 1.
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
        return r;
    }

    /** A member's part of a record shared by several members, as the record form saves it. */
    static void share(Remember r, String member, double amount) {
        // Links the part to r by r's id, so r must already be saved; record returns saved rows, so
        // its results can be passed straight in. The parts are not checked against r's amount.
        SubRemember sub = new SubRemember();
        sub.setUser_name(r.getUser_name());
        sub.setRemember_id(r.getId());
        sub.setMember_name(member);
        sub.setAmount(amount);
        sub.save();
    }

    /**
     * Clicks the view with the given id in from, then returns the activity that Phone.next reports
     * as started from it.
     */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return Phone.next(from);
    }

    /** Types keys on the calculator that `from` started, confirms, and hands its result back. */
    static void calculate(Activity from, String keys) {
        // Takes the calculator that from started for a result and starts it for real, since under
        // Robolectric a started activity is only recorded. Each character of keys is pressed as a
        // button, and an added '=' presses 确定. For example "150+50" presses 1, 5, 0, +, 5, 0 and
        // then 确定. The calculator's result code and intent are then fed back to from, and the run
        // settles 300.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity calc = Phone.start(started.intent);
        for (char key : (keys + "=").toCharArray()) {
            press(calc.getWindow().getDecorView(), key == '=' ? "确定" : String.valueOf(key));
        }
        shadowOf(from).receiveResult(started.intent, shadowOf(calc).getResultCode(), shadowOf(calc).getResultIntent());
        Phone.settle(300);
    }

    /**
     * Searches the view tree depth first and clicks the first Button whose text equals text. It
     * returns what performClick returned, so a match whose click returns false lets the search go
     * on to the following siblings. The result is false when no button matches.
     */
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

    /**
     * Casts the view to TextView, so an id that names some other kind of view throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A cash account as the account form saves one. */
    static TAccount account(String name, float balance) {
        // The account is saved with a creation time of now, so it counts as existing in this
        // month's asset figures. The balance is stored as given; no record moves it.
        Calendar now = Calendar.getInstance();
        TAccount cash = new TAccount();
        cash.setUser_name(DateUtils.currentUser.getUserName());
        cash.setAccount_name(name);
        cash.setBalance_amount1(balance);
        cash.setIs_na(true);
        cash.setCreateDate(now.getTimeInMillis());
        cash.setCreate_date(DateUtils.formatDateTime(now.getTime()));
        cash.save();
        return cash;
    }

    /** Draws once so that fragment transitions start, lets them end, then shows the screen. */
    static void look(Activity a, String name) {
        // The 480 by 800 bitmap only gives the draw a surface, and the pixels are thrown away.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        Phone.settle(400);
        Phone.show(a, name);
    }

    static List<String> reportAs(Activity report, int kind, String name) {
        // Opens the report kind chooser from the title, picks kind, then draws and settles through
        // look so that the new report fragment is in place before its texts are read.
        report.findViewById(R.id.title).performClick();
        Phone.settle(300);
        report.findViewById(kind).performClick();
        Phone.settle(300);
        look(report, name);
        return Phone.texts(report);
    }

    /** Taps 同步数据 and waits for the sync's closing toast. */
    static String sync(Activity settings) {
        // The toast count is taken before the click, so only a toast shown by this sync ends the
        // wait. The wait gives up after 80 rounds of 100. If no new toast came, the text returned
        // is that of an older toast, and a caller's assertion on the text fails.
        int toasts = ShadowToast.shownToastCount();
        settings.findViewById(R.id.sync_server).performClick();
        for (int i = 0; i < 80 && ShadowToast.shownToastCount() == toasts; i++) {
            Phone.settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a record on its edit page and returns the page's view. */
    static View edit(Remember r, Class<? extends Fragment> page) {
        // Passing null as r opens the page for a new record. The first fragment that is an
        // instance of page supplies the view; when none is, null is returned and callers fail on
        // their findViewById call.
        FragmentActivity edit = (FragmentActivity) Phone.start(
                new Intent(RuntimeEnvironment.getApplication(), RememberActivity.class).putExtra("remember", r));
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    static float balance(String account) {
        // Reads the first account with that name. A name with no row throws
        // IndexOutOfBoundsException rather than giving a balance.
        return DataSupport.where("account_name = ?", account).find(TAccount.class).get(0).getBalance_amount1();
    }

    /**
     * The first string of where is the condition and the rest fill its question marks in order, as
     * DataSupport.where takes them.
     */
    static <T extends DataSupport> int count(Class<T> type, String... where) {
        return DataSupport.where(where).count(type);
    }

    /** Tally started again before its first seeding has run seeds the categories and this month's budgets once. */
    @Test
    public void aSecondStartBeforeTheSeedingRunsSeedsOnce() throws Exception {
        // Reads HomeActivity's private dbTasks executor by reflection. The first task queued on it
        // blocks on hold, so the seeding work queued by the two starts below cannot run before
        // hold is released.
        java.util.concurrent.Executor tasks = org.robolectric.util.ReflectionHelpers.getStaticField(HomeActivity.class, "dbTasks");
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        tasks.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        // The second start reuses the first activity's intent, so both starts ask to seed the same
        // user while neither has run.
        Activity first = Tally.enter();
        Phone.start(first.getIntent());
        // Releasing hold lets the queued tasks go. done is queued after them, and the wait of up
        // to 60 seconds ends when done has run; the asserts then read what the seeding left.
        hold.countDown();
        tasks.execute(done::countDown);
        assertTrue(done.await(60, java.util.concurrent.TimeUnit.SECONDS));
        // Exactly one 餐饮 category under parent 1 and exactly one 总预算 row for demo show that the
        // second start did not add its own copy.
        assertEquals(1, count(JzBase.class, "name = ? and parent_id = 1", "餐饮"));
        assertEquals(1, count(Budget.class, "user_name = ? and budget_type = ?", "demo", "总预算"));
    }

    @Test
    public void budgetsAreSetAgainstTheMonthsSpendingAndCleared() {
        // The month's spending is 30 on 餐饮 and 20 on 交通, 50 in all, and every budget later on the
        // page is measured against that.
        Activity home = home();
        record(1, "餐饮", "自己", 30, Calendar.getInstance());
        record(1, "交通", "自己", 20, Calendar.getInstance());
        // The budget page is opened from the summary page's progress view, not straight from home.
        Activity budget = open(open(home, R.id.hzong), R.id.progress);
        ListView list = (ListView) budget.findViewById(R.id.listview);
        // List position 1 holds the 餐饮 budget; position 0 holds the total row, which the later
        // clicks on child 0 change.
        assertEquals("餐饮", ((Budget) list.getItemAtPosition(1)).getBudget_type());

        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        // The calculator works out 150+50, so 餐饮 gets a budget of 200.
        calculate(budget, "150+50");
        look(budget, "budget-set");
        List<String> texts = Phone.texts(budget);
        // the total follows the categories' sum; each remainder is budget minus the month's spending
        assertEquals("200.00", texts.get(3));
        // The total budget follows the categories' sum, 200, and leaves 200 - 50 = 150; 餐饮 leaves
        // 200 - 30 = 170.
        assertEquals("余额150.00", texts.get(5));
        assertEquals("200.00元", texts.get(7));
        assertEquals("余额 170.00元", texts.get(9));
        // The bar shows the share still left: 150 of 200 is 75.
        assertEquals(75, ((HorizontalProgress) list.getChildAt(0).findViewById(R.id.budget_progress)).getProgress());

        // A total of 100 is refused because it is below the categories' sum of 200, and the toast
        // gives the reason.
        list.getChildAt(0).performClick();
        calculate(budget, "100");
        assertEquals("总预算不能小于各类别预算之和", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        // A total of 500 is accepted, leaving 500 - 50 = 450, and is stored in the 总预算 row.
        calculate(budget, "500");
        assertEquals("余额450.00", Phone.texts(budget).get(5));
        assertEquals(500f, DataSupport.where("user_name = ? and budget_type = ?", "demo", "总预算").find(Budget.class).get(0).getBudget_amount(), 0f);

        // Clearing sets every budget to zero instead of deleting the rows, so the total leaves 0 -
        // 50 = -50 and no row keeps a positive amount.
        budget.findViewById(R.id.clean).performClick();
        Phone.settle(300);
        look(budget, "budget-cleared");
        assertEquals("余额-50.00", Phone.texts(budget).get(5));
        assertEquals(0, count(Budget.class, "budget_amount > 0"));
    }

    @Test
    public void aCategoryBudgetSetBackToZeroIsStored() {
        // With no spending recorded, this checks only that a category budget goes from 150 back to
        // 0 and the stored amount follows.
        Activity budget = open(open(home(), R.id.hzong), R.id.progress);
        ListView list = (ListView) budget.findViewById(R.id.listview);
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        calculate(budget, "150");
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        calculate(budget, "0");
        // A stored amount of 0 shows that the second entry, 0, was saved instead of being ignored.
        assertEquals(0f, DataSupport.where("user_name = ? and budget_type = ?", "demo", "餐饮").find(Budget.class).get(0).getBudget_amount(), 0f);
    }

    @Test
    public void reportsGroupTheMonthAndCompareMonthsAndBudgets() {
        Activity home = home();
        Calendar now = Calendar.getInstance();
        // The expenses are 30 and 10 on 餐饮 and 20 on 交通, 60 in all; the 1000 of income is kept
        // apart from them.
        record(1, "餐饮", "自己", 30, now);
        // The 10 is shared, 4 to 自己 and 6 to 配偶, which the members report reads.
        Remember shared = record(1, "餐饮", "自己,配偶", 10, now);
        share(shared, "自己", 4);
        share(shared, "配偶", 6);
        record(1, "交通", "自己", 20, now);
        record(0, "工资", "自己", 1000, now);
        Activity report = open(home, R.id.tally_report);
        look(report, "report-pie");
        assertTrue(report.findViewById(R.id.pie).isShown());
        // The pie covers only expenses: 30 + 10 + 20 = 60.
        assertTrue(Phone.texts(report).contains("总支出: 60.00元"));
        // The list view shows each category's name followed by its percentage, which the indexOf
        // lookups rely on.
        report.findViewById(R.id.report_list).performClick();
        Phone.settle(300);
        List<String> texts = Phone.texts(report);
        // By category, 餐饮 is (30 + 10) / 60 = 66.67% and 交通 is 20 / 60 = 33.33%.
        assertEquals(texts.get(texts.indexOf("餐饮") + 1), "66.67%");
        assertEquals(texts.get(texts.indexOf("交通") + 1), "33.33%");

        texts = reportAs(report, R.id.member_expend, "report-members");
        assertTrue(texts.contains("支出报表 - 成员支出"));
        report.findViewById(R.id.report_list).performClick();
        Phone.settle(300);
        texts = Phone.texts(report);
        // a record shared by members counts each member's part
        assertEquals(texts.get(texts.indexOf("自己") + 1), "90.00%");
        assertEquals(texts.get(texts.indexOf("配偶") + 1), "10.00%");

        assertTrue(reportAs(report, R.id.type_income, "report-income").contains("总收入: 1000.00元"));

        // The monthly balance is income minus expense: 1000 - 60 = 940.
        texts = reportAs(report, R.id.month_balance, "report-months");
        assertTrue(report.findViewById(R.id.line_view).isShown());
        assertTrue(texts.containsAll(java.util.Arrays.asList("总收入:1000.00", "总收支差:940.00", "总支出:60.00")));

        // No budget was set in this test, so the total budget is 0 and what is left is 0 - 60 =
        // -60.
        texts = reportAs(report, R.id.budget_report, "report-budget");
        assertTrue(report.findViewById(R.id.bar_view).isShown());
        // the month shown is still this one after the yearly report
        assertTrue(texts.contains(new java.text.SimpleDateFormat("yyyy年MM月").format(now.getTime())));
        assertTrue(texts.containsAll(java.util.Arrays.asList("总预算: 0.00", "总余额: -60.00", "总支出: 60.00")));
    }

    @Test
    public void budgetBarsScrolledInOneMonthStillDrawInAMonthWithFewerBudgets() {
        // Two 50 budgets are stored with last month's date, so last month's budget report should
        // total 100.
        Activity home = home();
        record(1, "餐饮", "自己", 30, Calendar.getInstance());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        for (String type : new String[]{"餐饮", "交通"}) {
            Budget b = new Budget();
            b.setUser_name("demo");
            b.setBudget_type(type);
            b.setBudget_amount(50);
            b.setCreate_date(DateUtils.formatDateTime(last.getTime()));
            b.save();
        }
        Activity report = open(home, R.id.tally_report);
        reportAs(report, R.id.budget_report, "report-budget");
        // drags the eleven bars of this month to their end
        BarView bars = (BarView) report.findViewById(R.id.bar_view);
        // The drag starts 10 in from the right edge at half height. Six moves each go left by
        // barSpacing + 1, so the chart scrolls by more than six bars before the finger is lifted.
        float x = bars.getWidth() - 10;
        float y = bars.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            x -= bars.barSpacing + 1;
            bars.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bars.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y, 0));

        // Stepping back to last month keeps the scroll of the longer list while the new month has
        // only two budgets. The chart must draw with it, and the total must read 100.
        report.findViewById(R.id.per_date).performClick();
        Phone.settle(300);
        look(report, "report-budget-last-month");
        assertTrue(Phone.texts(report).contains("总预算: 100.00"));
    }

    @Test
    public void summaryShowsMonthTotalsBudgetLeftAndCharts() {
        Activity home = home();
        // The month has 25 of expense, 100 of income and one account with a balance of 300.
        record(1, "餐饮", "自己", 25, Calendar.getInstance());
        record(0, "工资", "自己", 100, Calendar.getInstance());
        account("钱包", 300);
        Activity summary = open(home, R.id.hzong);
        // Before a total budget is set, spending 25 against no budget shows as 25 over the budget.
        assertEquals("超出预算(元)\n25.00", text(summary, R.id.budget_amount));

        // Child 0 of the budget list is the total row, so the calculator's 500 becomes the total
        // budget.
        Activity budget = open(summary, R.id.progress);
        ((ListView) budget.findViewById(R.id.listview)).getChildAt(0).performClick();
        calculate(budget, "500");
        // The summary is opened again from home so that it reads the new budget.
        summary = open(home, R.id.hzong);
        Phone.show(summary, "summary");
        assertEquals("本月支出(元)\n25.00", text(summary, R.id.expend_month));
        assertEquals("本月收入(元)\n100.00", text(summary, R.id.income_month));
        // What is left is 500 - 25 = 475, and the circle shows the share spent: 25 of 500 is 5.
        assertEquals("预算余额(元)\n475.00", text(summary, R.id.budget_amount));
        assertEquals(5, ((CircleProgress) summary.findViewById(R.id.progress)).getProgress());
        List<Float> days = ((SingleBarView) summary.findViewById(R.id.expend_chart)).values;
        // The chart holds the last seven days with today last, so only today's 25 appears.
        assertEquals(java.util.Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 25f), days);
        List<Float> assets = ((CurveView) summary.findViewById(R.id.budget_chart)).data;
        // The assets curve ends, at index 6, with today's total of the account's 300.
        assertEquals(300f, assets.get(6), 0f);
    }

    @Test
    public void syncUploadsThenASecondDeviceGetsTheSameDataBack() {
        Activity home = home();
        // The records are saved directly, so no account balance moves when they are created; only
        // later edits and deletions through the pages change balances.
        Remember meal = record(1, "餐饮", "自己", 30, Calendar.getInstance());
        Remember pay = record(0, "工资", "自己,配偶", 1000, Calendar.getInstance());
        share(pay, "自己", 600);
        share(pay, "配偶", 400);
        Remember move = record(2, "转账", "自己", 100, Calendar.getInstance());
        TAccount wallet = account("钱包", 300);
        TAccount bank = account("银行卡", 500);
        // The 信用卡 account gets type 1, and 附属卡 gets type 7 with 信用卡 as its parent; the second
        // device later checks that this parent link comes back.
        TAccount card = account("信用卡", -200);
        card.setAccount_type(1);
        card.save();
        TAccount sub = account("附属卡", -50);
        sub.setAccount_type(7);
        sub.setParent_id(card.getId());
        sub.save();
        // The shorthand template points at 银行卡 by name and id, and it is kept through the later
        // wipe so that it can be used against the restored accounts.
        Shorthand lunch = new Shorthand();
        lunch.setUser_name("demo");
        lunch.setType(1);
        lunch.setName("午饭");
        lunch.setAccount_name("银行卡");
        lunch.setAccount_id(bank.getId());
        lunch.save();
        meal.setAccount_name("钱包");
        meal.setAccount_id(wallet.getId());
        meal.save();
        move.setAccount_name("钱包");
        move.setAccount_id(wallet.getId());
        move.setTo_account("银行卡");
        move.setTo_account_id(bank.getId());
        move.save();
        // 宠物 is a user category, with system_flag 1, so it is synced, while seeded categories are
        // not.
        JzBase pet = new JzBase();
        pet.setName("宠物");
        pet.setParent_id(1);
        pet.setLevel(1);
        pet.setSystem_flag(1);
        pet.setUser_name(DateUtils.currentUser.getUserName());
        pet.save();
        Activity settings = open(home, R.id.tally_settings);
        Phone.settle(300);
        // Only the default account is set in chosen, and update writes it onto the user's existing
        // settings row.
        Settings chosen = new Settings();
        chosen.setDefault_account_id(bank.getId());
        chosen.update(DataSupport.where("user_name = ?", "demo").find(Settings.class).get(0).getId());
        assertEquals("同步成功！", sync(settings));
        // After a sync succeeds, no pending change rows remain.
        assertEquals(0, count(Record.class, "id > 0"));
        // a new record still starts on the default account
        assertEquals("银行卡", ((TextView) edit(null, ExpendFragment.class).findViewById(R.id.account_type)).getText().toString());
        // a synced expense is edited against its account
        View expense = edit(DataSupport.where("item_name_1 = ?", "餐饮").find(Remember.class).get(0), ExpendFragment.class);
        ((TextView) expense.findViewById(R.id.expend_amount)).setText("50");
        // The meal goes from 30 to 50, and the wallet is charged the 20 difference: 300 - 20 =
        // 280.
        expense.findViewById(R.id.btn_save).performClick();
        assertEquals(280f, balance("钱包"), 0f);
        record(0, "奖金", "自己", 50, Calendar.getInstance());
        assertEquals("同步成功！", sync(settings));
        Remember bonus = DataSupport.where("item_name_1 = ?", "奖金").find(Remember.class).get(0);
        // the record is deleted on its edit page, then the deletion is synced
        edit(bonus, IncomeFragment.class).findViewById(R.id.btn_remember).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.taldatix.lib.R.id.btn_confirm).performClick();
        assertEquals(1, count(Record.class, "oper_flag = 3"));
        assertEquals("同步成功！", sync(settings));
        assertEquals(0, count(Remember.class, "item_name_1 = ?", "奖金"));

        // a second device: the same user with an empty database
        DataSupport.deleteAll(Remember.class);
        DataSupport.deleteAll(TAccount.class);
        DataSupport.deleteAll(JzBase.class, "system_flag = 1");
        assertEquals("同步成功！", sync(settings));
        Phone.show(settings, "sync");
        // Sorted by amount, the restored records are the 50 meal, the 100 transfer and the 1000
        // salary; the deleted 奖金 does not come back.
        List<Remember> records = DataSupport.where("user_name = ?", "demo").order("amount").find(Remember.class);
        assertEquals(3, records.size());
        assertEquals("餐饮", records.get(0).getItem_name_1());
        assertEquals(1, records.get(0).getType());
        assertEquals(1000, records.get(2).getAmount(), 0);
        assertEquals(0, records.get(2).getType());
        List<TAccount> accounts = DataSupport.where("user_name = ?", "demo").find(TAccount.class);
        assertEquals("钱包", accounts.get(0).getAccount_name());
        // The wallet comes back with its edited balance of 280, not the first balance of 300.
        assertEquals(280f, accounts.get(0).getBalance_amount1(), 0f);
        assertEquals(1, count(JzBase.class, "name = ? and system_flag = 1 and parent_id = 1", "宠物"));
        // members' shares and sub cards come back with their record and their card
        assertEquals(400f, DataSupport.where("remember_id = ? and member_name = ?", "" + records.get(2).getId(), "配偶")
                .find(SubRemember.class).get(0).getAmount(), 0f);
        assertEquals(DataSupport.where("account_name = ?", "信用卡").find(TAccount.class).get(0).getId(),
                DataSupport.where("account_name = ?", "附属卡").find(TAccount.class).get(0).getParent_id());
        // deleting the synced transfer gives both its accounts their money back
        edit(records.get(1), TransferFragment.class).findViewById(R.id.btn_remember).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.taldatix.lib.R.id.btn_confirm).performClick();
        assertEquals(380f, balance("钱包"), 0f);
        assertEquals(400f, balance("银行卡"), 0f);
        // a shorthand template made before the syncs still takes from its account
        Activity shorthands = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ShorthandActivity.class));
        ((ListView) shorthands.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        calculate(shorthands, "20");
        assertEquals(380f, balance("银行卡"), 0f);
    }

    @Test
    public void syncNeedsANetworkAndAnExpiredSessionAsksForANewLogin() {
        Activity home = home();
        Activity settings = open(home, R.id.tally_settings);
        // The network check fails at once, so the toast is read without waiting. The saved network
        // info is put back before the next sync.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                settings.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.sync_server).performClick();
        assertEquals("请先连接网络!", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // An unknown session id makes the sync ask for a new login: the home activity finishes and
        // the last broadcast carries HomeActivity.loginAction.
        DateUtils.currentUserName = "expired-session";
        sync(settings);
        assertTrue(home.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(HomeActivity.loginAction, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void syncOptionsAreSavedOnLeaving() {
        Activity settings = open(home(), R.id.tally_settings);
        settings.findViewById(R.id.sync_settings).performClick();
        // The options page is built through a controller rather than Phone.start, so the test can
        // pause, stop and destroy it and see the options saved on leaving.
        ActivityController<SyncSettingsActivity> controller = Robolectric.buildActivity(SyncSettingsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SyncSettingsActivity options = controller.get();
        options.findViewById(R.id.has_network).performClick();
        // After the switch is tapped, the has_network row is hidden.
        options.findViewById(R.id.switch_view).performClick();
        assertFalse(options.findViewById(R.id.has_network).isShown());
        options.findViewById(R.id.seven_day_remind).performClick();
        options.findViewById(R.id.ib_switch).performClick();
        options.findViewById(R.id.sync_start_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(options).getNextStartedActivityForResult();
        // The date picker uses months from 0, so (2030, 0, 15) is 15 January 2030.
        Activity calendar = Phone.start(pick.intent);
        ((DatePicker) calendar.findViewById(R.id.date_picker)).updateDate(2030, 0, 15);
        calendar.findViewById(R.id.confirm).performClick();
        shadowOf(options).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        Phone.show(options, "sync-options");
        // Nothing is read from the database until the page has been destroyed, so these asserts
        // check that leaving the page saves the options.
        controller.pause().stop().destroy();

        Settings saved = DataSupport.where("user_name = ?", "demo").find(Settings.class).get(0);
        assertEquals(1, saved.getAuto_sync());
        assertEquals(1, saved.getSync_type());
        assertEquals(2, saved.getSync_remind_type());
        assertEquals(1, saved.getType());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(saved.getSyncStartTime());
        assertEquals(2030, start.get(Calendar.YEAR));
        assertEquals(15, start.get(Calendar.DAY_OF_MONTH));
        // A fresh settings page reads the saved options again for its auto sync label.
        assertEquals("未开启", text(open(home(), R.id.tally_settings), R.id.isAutoSync));
    }

    @Test
    public void theSyncStartTypeIsKeptWhenTheOptionsAreOpenedAgain() {
        Activity settings = open(home(), R.id.tally_settings);
        // The first visit changes the start type and leaves. The second visit only opens the page
        // and leaves, and it must not write the type back to its default.
        for (int visit = 0; visit < 2; visit++) {
            settings.findViewById(R.id.sync_settings).performClick();
            ActivityController<SyncSettingsActivity> controller = Robolectric.buildActivity(SyncSettingsActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            if (visit == 0) {
                controller.get().findViewById(R.id.ib_switch).performClick();
            }
            controller.pause().stop().destroy();
        }
        assertEquals(1, DataSupport.where("user_name = ?", "demo").find(Settings.class).get(0).getType());
    }

    @Test
    public void dateSettingsReturnTheDateAndTheRepaymentSwitch() {
        Calendar day = Calendar.getInstance();
        Intent repay = new Intent(RuntimeEnvironment.getApplication(), SettingsDateActivity.class)
                .putExtra("calendar", day).putExtra("open_repay_date", false).putExtra("calendar_type", 13002);
        Activity picker = Phone.start(repay);
        assertFalse(picker.findViewById(R.id.date_picker).isShown());
        // With the switch off, forward returns false for the switch and no calendar at all.
        picker.findViewById(R.id.forward).performClick();
        assertEquals(13002, shadowOf(picker).getResultCode());
        assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("open_repay_date", true));
        assertNull(shadowOf(picker).getResultIntent().getSerializableExtra("calendar"));

        picker = Phone.start(repay);
        ((SwitchView) picker.findViewById(R.id.switch_view)).performClick();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2030, 5, 20);
        Phone.show(picker, "repay-date");
        picker.findViewById(R.id.forward).performClick();
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("open_repay_date", false));
        Calendar back = (Calendar) shadowOf(picker).getResultIntent().getSerializableExtra("calendar");
        assertEquals(5, back.get(Calendar.MONTH));
        assertEquals(20, back.get(Calendar.DAY_OF_MONTH));

        // Without calendar_type, forward returns the result code 13001, and the time picker's hour
        // is kept in the returned calendar.
        picker = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SettingsDateActivity.class).putExtra("calendar", day));
        picker.findViewById(R.id.settings_time).performClick();
        ((android.widget.TimePicker) picker.findViewById(R.id.time_picker)).setHour(7);
        picker.findViewById(R.id.forward).performClick();
        assertEquals(13001, shadowOf(picker).getResultCode());
        assertEquals(7, ((Calendar) shadowOf(picker).getResultIntent().getSerializableExtra("calendar")).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void clearDataRemovesTheUsersDataOnceConfirmed() {
        Activity home = home();
        record(1, "餐饮", "自己", 30, Calendar.getInstance());
        account("钱包", 300);
        JzBase pet = new JzBase();
        pet.setName("宠物");
        pet.setParent_id(1);
        pet.setSystem_flag(1);
        pet.setUser_name(DateUtils.currentUser.getUserName());
        pet.save();
        // The seeded categories have system_flag 0 and are counted before clearing, so the test
        // can check that clearing leaves them all.
        int seeded = count(JzBase.class, "system_flag = 0");
        Activity settings = open(home, R.id.tally_settings);
        settings.findViewById(R.id.clean_data).performClick();
        Phone.show(settings, "clear-confirm");
        // Cancelling the dialog deletes nothing, and the one record stays.
        ShadowDialog.getLatestDialog().findViewById(com.taldatix.lib.R.id.btn_cancel).performClick();
        assertEquals(1, count(Remember.class, "id > 0"));

        settings.findViewById(R.id.clean_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.taldatix.lib.R.id.btn_confirm).performClick();
        assertEquals("成功清除本地数据", ShadowToast.getTextOfLatestToast());
        // Confirming removes records, accounts, budgets and change rows, so the sum of their
        // counts is 0.
        assertEquals(0, count(Remember.class, "id > 0") + count(TAccount.class, "id > 0") + count(Budget.class, "id > 0") + count(Record.class, "id > 0"));
        // User categories, with system_flag 1, go with the data, while the seeded ones keep their
        // count.
        assertEquals(0, count(JzBase.class, "system_flag = 1"));
        assertEquals(seeded, count(JzBase.class, "system_flag = 0"));
    }

    @Test
    public void messagesPageSwitchesBetweenItsTabs() {
        Activity msg = open(home(), R.id.msg);
        Phone.show(msg, "messages");
        View tabs = msg.findViewById(R.id.msg_layout);
        // The system tab marks the shared tab layout as selected, and the recommend tab clears the
        // mark.
        msg.findViewById(R.id.system_msg).performClick();
        assertTrue(tabs.isSelected());
        msg.findViewById(R.id.recommend_msg).performClick();
        assertFalse(tabs.isSelected());
    }
}
