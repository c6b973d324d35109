/*
 * Drives the tally screens end to end under Robolectric by clicking real views, then checks the
 * LitePal rows and account balances the app saved. A user logs in, enters tally through the main
 * screen, and records, edits or deletes entries on the four-tab record screen. The static helpers
 * chain screens in a fixed order: open clicks a view and starts the activity it asked for, tap
 * picks rows in that picker, and back hands the picker's result to its opener. The form's save
 * button then writes the record. TallyShorthandTest imports the same helpers.
 */
package com.taldatix.tally;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.bean.User;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tally entered from the app: its home, and recording expenses, incomes, transfers and loans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TallyRecordTest {

    /**
     * Runs once, before any test of this class.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /** Logs in, opens the service tab and taps its tally button, as a user enters tally. */
    static HomeActivity enterTally() {
        // Without this login the tally button shows a toast and starts LoginActivity instead, as
        // the second test checks.
        Phone.logIn("demo", "demo123");
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(com.taldatix.iLoans.lmjr.R.id.account).performClick();
        // Lets the switch to the account tab finish before the tally button is looked up and
        // clicked.
        Phone.settle(300);
        main.findViewById(com.taldatix.iLoans.lmjr.R.id.tally).performClick();
        Activity home;
        // Screens started on the way are skipped until a HomeActivity or null comes back; on null
        // the method returns null and the caller's use of it fails.
        do {
            home = Phone.next(main);
        } while (home != null && !(home instanceof HomeActivity));
        // The first run seeds the categories, then the month's budgets, in the background.
        for (int i = 0; i < 100 && DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName())
                .count(Budget.class) < 10; i++) {
            // Waits in steps of 100, at most 100 times, until the user has ten budgets: the one
            // total budget plus the nine others that the first test counts.
            Phone.settle(100);
        }
        // The caller's data is seeded at this point, so accounts made next belong to
        // DateUtils.currentUser.
        return (HomeActivity) home;
    }

    /** An account of the tally user, saved as the add-account screen saves one. */
    static TAccount account(String name, int type, float balance) {
        // Reads DateUtils.currentUser, so it must run after enterTally. The tests pass 0 or 2 for
        // the wallet and card accounts and 6 for the account a loan is booked against.
        TAccount account = new TAccount();
        account.setUser_name(DateUtils.currentUser.getUserName());
        account.setAccount_name(name);
        account.setAccount_type(type);
        account.setBalance_amount1(balance);
        account.save();
        return account;
    }

    static float balance(TAccount account) {
        // Re-reads the row by id, so the value is what the app saved and not the test's own
        // object.
        return DataSupport.find(TAccount.class, account.getId()).getBalance_amount1();
    }

    /** Taps what shows this text: a list row, or the nearest clickable view holding it. */
    static void tap(Activity activity, String text) {
        // Searches the whole window, dialogs excluded; dialogs go through the View overload.
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        // The assertion fails at once when no shown view carries the text.
        View view = find(root, text);
        assertNotNull("no " + text, view);
        // Walks up from the matched text until the root. A list item gets an item click and a
        // plain view a performClick, whichever comes first. If neither is met, nothing is clicked
        // but the settle still runs.
        for (View v = view; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        // Gives the click's handlers and any screen it starts time to run before the next step.
        Phone.settle(200);
    }

    static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree, so text on an unselected pager page
        // or a closed menu never matches.
        if (!view.isShown()) {
            return null;
        }
        // Matches the trimmed text exactly; a search for "2" does not match "20".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a view that opens a picker and returns the picker's screen. */
    static Activity open(Activity host, View trigger) {
        // The click must start an activity, or follow has no intent to read.
        trigger.performClick();
        return follow();
    }

    /** Starts the screen the last tap asked for, settling only briefly. */
    static Activity follow() {
        // Takes the oldest start request off the application's queue, so each call sees the next
        // screen asked for.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // Builds the class named in the intent with that intent and runs setup, so the screen
            // is created, started and resumed like a real launch.
            Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Phone.settle(300);
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the picker's result back to the screen that opened it. */
    static void back(Activity host, Activity picker) {
        // Reads the result code and data the picker set before finishing.
        ShadowActivity shadow = shadowOf(picker);
        // The picker must have called finish, which happens once a choice is made.
        assertTrue(picker.isFinishing());
        // Passes the picker's own intent as the request, which lets the host's pending
        // startActivityForResult call be matched and its onActivityResult run.
        shadowOf(host).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Phone.settle(200);
    }

    /** The page of the record screen at this tab. */
    static View page(Activity remember, int tab) {
        // Reaches the fragment through the pager's adapter, so the page's views can be used even
        // when its tab is not selected.
        ViewPager pager = (ViewPager) remember.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** Opens the record screen from the home screen on this tab. */
    static Activity tab(Activity home, int tab) {
        // From this use, tab 0 saves expenses (record type 1), tab 1 incomes (type 0), tab 2
        // transfers (type 2) and tab 3 loans (type 3).
        Activity remember = open(home, home.findViewById(R.id.remember));
        ((TabLayout) remember.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Lets the tab switch settle so the chosen page is shown before tap searches it.
        Phone.settle(200);
        return remember;
    }

    /**
     * Sets the text directly, with no key events; the form reads it when save is clicked.
     */
    static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    @Test
    public void homeSeedsCategoriesAndBudgetsAndShowsTheMonth() {
        HomeActivity home = enterTally();
        Phone.show(home, "tally-home");
        assertFalse(home.isFinishing());
        String user = home.currentUser.getUserName();
        assertEquals("demo", user);
        // The seeding run must have stored categories matching these flags.
        assertTrue(DataSupport.where("system_flag like 0 and parent_id like 1").count(JzBase.class) > 0);
        // One total budget and nine others make the ten that enterTally waits for.
        assertEquals(1, DataSupport.where("user_name like ? and budget_type like ?", user, "总预算").count(Budget.class));
        assertEquals(9, DataSupport.where("user_name like ? and budget_type not like ?", user, "总预算").count(Budget.class));
        // The empty home shows no spending for today.
        assertTrue(Phone.texts(home).contains("今日支出\n暂未记账"));
    }

    @Test
    public void withoutLoginTheTallyButtonOpensLoginAndHomeWithoutAUserCloses() {
        // No login here, so the tally button must refuse.
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(com.taldatix.iLoans.lmjr.R.id.account).performClick();
        Phone.settle(300);
        main.findViewById(com.taldatix.iLoans.lmjr.R.id.tally).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // A User with no fields set makes HomeActivity finish at once and, last of all, broadcast
        // loginAction.
        Activity home = Phone.start(new Intent(main, HomeActivity.class).putExtra("User", new User()));
        assertTrue(home.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(HomeActivity.loginAction, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void recordsAnExpenseIncomeTransferAndLoanThroughThePickers() {
        HomeActivity home = enterTally();
        // The wallet starts at 500 and the card at 1000; the 0 balance of the friend's account
        // shows loans plainly.
        TAccount cash = account("钱包", 0, 500);
        TAccount bank = account("工资卡", 2, 1000);
        TAccount friend = account("老王", 6, 0);

        Activity remember = tab(home, 0);
        assertTrue(remember instanceof RememberActivity);
        View expend = page(remember, 0);
        // Category picking takes two taps, parent then child; the child is what the record stores
        // as item_name_2.
        Activity picker = open(remember, expend.findViewById(R.id.expend_type_layout));
        Phone.show(picker, "tally-category");
        tap(picker, "餐饮");
        tap(picker, "午餐");
        back(remember, picker);
        // The click goes to the row holding account_type rather than to the text view itself.
        picker = open(remember, (View) expend.findViewById(R.id.account_type).getParent());
        ((TextView) picker.findViewById(R.id.search_view)).setText("g");
        Phone.settle(300);
        Phone.show(picker, "tally-account-picker");
        assertFalse(Phone.texts(picker).contains("钱包"));
        tap(picker, "工资卡");
        back(remember, picker);
        picker = open(remember, expend.findViewById(R.id.merchant_type));
        // A merchant added from inside the merchant picker is saved by the add screen. The picker
        // is then closed without a result and reopened, and the reopened picker lists the new
        // merchant.
        Activity add = open(picker, picker.findViewById(R.id.add_category));
        type(add.getWindow().getDecorView(), R.id.category_name, "面馆");
        add.findViewById(R.id.img_confirm).performClick();
        picker.finish();
        picker = open(remember, expend.findViewById(R.id.merchant_type));
        tap(picker, "面馆");
        back(remember, picker);
        type(expend, R.id.expend_amount, "120");
        Phone.show(remember, "tally-expend");
        expend.findViewById(R.id.btn_save).performClick();
        Phone.settle(200);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(remember.isFinishing());
        List<Remember> saved = DataSupport.where("type like 1").find(Remember.class);
        assertEquals(1, saved.size());
        assertEquals("午餐", saved.get(0).getItem_name_2());
        assertEquals("面馆", saved.get(0).getBiz_name());
        // The expense was charged to the card chosen above, not the wallet: 1000 - 120 = 880.
        assertEquals(880f, balance(bank), 0.001);

        remember = tab(home, 1);
        View income = page(remember, 1);
        picker = open(remember, (View) income.findViewById(R.id.income_type).getParent());
        tap(picker, "奖金");
        back(remember, picker);
        picker = open(remember, income.findViewById(R.id.member_type));
        tap(picker, "配偶");
        back(remember, picker);
        picker = open(remember, income.findViewById(R.id.project_type));
        tap(picker, "旅游");
        back(remember, picker);
        picker = open(remember, income.findViewById(R.id.settings_data));
        Calendar day = Calendar.getInstance();
        // Picks the 1st, or the 2nd when today is the 1st, so the date never equals today and the
        // stored date can only come from the picker.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirms the date, which finishes the picker with its result.
        picker.findViewById(R.id.forward).performClick();
        back(remember, picker);
        type(income, R.id.expend_amount, "300");
        Phone.show(remember, "tally-income");
        income.findViewById(R.id.btn_save).performClick();
        Phone.settle(200);
        Remember bonus = DataSupport.where("type like 0").find(Remember.class).get(0);
        assertEquals("奖金", bonus.getItem_name_1());
        assertEquals("配偶", bonus.getMember());
        assertEquals("旅游", bonus.getProject());
        // Only the first ten characters are compared, the part formatDate gives.
        assertEquals(DateUtils.formatDate(day.getTime()), bonus.getJz_date().substring(0, 10));
        // With no account chosen the income went to the wallet: 500 + 300 = 800.
        assertEquals(800f, balance(cash), 0.001);

        remember = tab(home, 2);
        View transfer = page(remember, 2);
        // With default accounts the transfer moves from wallet to card: 800 - 100 = 700 and 880 +
        // 100 = 980.
        type(transfer, R.id.expend_amount, "100");
        Phone.show(remember, "tally-transfer");
        transfer.findViewById(R.id.btn_save).performClick();
        Phone.settle(200);
        assertEquals(700f, balance(cash), 0.001);
        assertEquals(980f, balance(bank), 0.001);

        remember = tab(home, 3);
        View loan = page(remember, 3);
        // The wallet is the right-hand account; the loan raises it and lowers the friend's
        // account: 700 + 50 = 750 and 0 - 50 = -50.
        picker = open(remember, loan.findViewById(R.id.right_account_type));
        tap(picker, "钱包");
        back(remember, picker);
        type(loan, R.id.expend_amount, "50");
        Phone.show(remember, "tally-loan");
        loan.findViewById(R.id.btn_save).performClick();
        Phone.settle(200);
        assertEquals(750f, balance(cash), 0.001);
        assertEquals(-50f, balance(friend), 0.001);
        // Four saved forms give four records.
        assertEquals(4, DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName()).count(Remember.class));

        Remember loaned = DataSupport.where("type like 3").find(Remember.class).get(0);
        // Starting the record screen with a "remember" extra edits that record. Only the change is
        // applied: a loan of 50 raised to 80 gives 750 + 30 = 780 and -80.
        Activity edit = Phone.start(new Intent(home, RememberActivity.class).putExtra("remember", loaned));
        assertEquals("保存成功", save(page(edit, 3), "80"));
        assertEquals(780f, balance(cash), 0.001);
        assertEquals(-80f, balance(friend), 0.001);

        Remember moved = DataSupport.where("type like 2").find(Remember.class).get(0);
        // A transfer raised from 100 to 150 moves 50 more: 780 - 50 = 730 and 980 + 50 = 1030.
        edit = Phone.start(new Intent(home, RememberActivity.class).putExtra("remember", moved));
        assertEquals("保存成功", save(page(edit, 2), "150"));
        assertEquals(730f, balance(cash), 0.001);
        assertEquals(1030f, balance(bank), 0.001);
        // Reloads the record, so the next edit screen shows the 150 just saved.
        moved = DataSupport.find(Remember.class, moved.getId());
        edit = Phone.start(new Intent(home, RememberActivity.class).putExtra("remember", moved));
        // On an edit screen this button deletes after a dialog. Undoing the 150 transfer gives 730
        // + 150 = 880 and 1030 - 150 = 880.
        page(edit, 2).findViewById(R.id.btn_remember).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(880f, balance(cash), 0.001);
        assertEquals(880f, balance(bank), 0.001);
    }

    /** Saves the page's form with this amount, and returns the toast it gave. */
    static String save(View page, String amount) {
        // Types the amount, saves and waits, then reads the newest toast. If saving showed no
        // toast, the result is whatever toast came before.
        type(page, R.id.expend_amount, amount);
        page.findViewById(R.id.btn_save).performClick();
        Phone.settle(200);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void transferOfTheWholeBalanceEmptiesTheSourceAccount() {
        HomeActivity home = enterTally();
        TAccount cash = account("钱包", 0, 500);
        TAccount bank = account("工资卡", 2, 1000);
        // Taking the balance down to exactly zero is allowed: 500 - 500 = 0 and 1000 + 500 = 1500.
        assertEquals("保存成功", save(page(tab(home, 2), 2), "500"));
        assertEquals(0f, balance(cash), 0.001);
        assertEquals(1500f, balance(bank), 0.001);
    }

    @Test
    public void saveAfterRememberKeepsBothRecordsOnEachForm() {
        HomeActivity home = enterTally();
        account("钱包", 0, 500);
        account("工资卡", 2, 1000);
        account("老王", 6, 0);
        // Record type saved by each tab, in tab order.
        int[] types = {1, 0, 2, 3};
        for (int tab = 0; tab < 4; tab++) {
            Activity remember = tab(home, tab);
            View form = page(remember, tab);
            // The loan form needs a right-hand account before it saves.
            if (tab == 3) {
                Activity picker = open(remember, form.findViewById(R.id.right_account_type));
                tap(picker, "钱包");
                back(remember, picker);
            }
            type(form, R.id.expend_amount, "66.5");
            // This button saves 66.5 and leaves the form open; save then writes 33.5 from the same
            // form. Two rows of that type, 66.5 + 33.5 = 100, show that neither record replaced
            // the other.
            form.findViewById(R.id.btn_remember).performClick();
            assertEquals("保存成功", save(form, "33.5"));
            String type = String.valueOf(types[tab]);
            assertEquals(type, 2, DataSupport.where("type like ?", type).count(Remember.class));
            assertEquals(100.0, DataSupport.where("type like ?", type).sum(Remember.class, "amount", double.class), 0.001);
        }
    }

    @Test
    public void formsRefuseNoAccountOneAccountTransfersAndMemberSplitsThatDoNotAddUp() {
        HomeActivity home = enterTally();
        Activity remember = tab(home, 0);
        // With no account the save is refused by toast. A zero amount is refused by an error on
        // the field itself.
        assertEquals("账户不能为空", save(page(remember, 0), "10"));
        save(page(remember, 0), "0");
        assertEquals("金额需大于0", ((TextView) page(remember, 0).findViewById(R.id.expend_amount)).getError());
        assertEquals(0, DataSupport.where("id > 0").count(Remember.class));

        TAccount cash = account("钱包", 0, 500);
        // The wallet is the only account, so a transfer into it also comes out of it.
        remember = tab(home, 2);
        View transfer = page(remember, 2);
        Activity picker = open(remember, transfer.findViewById(R.id.right_account_type));
        tap(picker, "钱包");
        back(remember, picker);
        assertEquals("同一账户间不能转账", save(transfer, "10"));

        remember = tab(home, 0);
        View expend = page(remember, 0);
        type(expend, R.id.expend_amount, "100");
        picker = open(remember, expend.findViewById(R.id.member_type));
        // Splits the amount evenly over all members, giving five member rows of the 100 typed
        // above.
        picker.findViewById(R.id.more_member).performClick();
        picker.findViewById(R.id.select_all).performClick();
        picker.findViewById(R.id.average).performClick();
        Phone.settle(100);
        Phone.show(picker, "tally-members");
        picker.findViewById(R.id.btn_confirm).performClick();
        back(remember, picker);
        // The split still sums to 100, so an amount of 90 is refused and nothing is saved.
        assertEquals("成员金额不等于记账金额，请检查！", save(expend, "90"));
        assertEquals(0, DataSupport.where("id > 0").count(Remember.class));
        assertEquals("保存成功", save(expend, "100"));
        assertEquals(5, DataSupport.where("id > 0").count(SubRemember.class));
        assertEquals(100.0, DataSupport.where("id > 0").sum(SubRemember.class, "amount", double.class), 0.001);
        // The members' rows come from the one expense of 100: 500 - 100 = 400.
        assertEquals(400f, balance(cash), 0.001);
    }

    @Test
    public void editAndDeleteMoveTheBalancesAndTheMonthTotals() {
        HomeActivity home = enterTally();
        TAccount cash = account("钱包", 0, 500);
        TAccount bank = account("工资卡", 2, 1000);
        View expend = page(tab(home, 0), 0);
        type(expend, R.id.expend_amount, "100");
        // Saved twice by this button, 100 and then 20, so the wallet falls to 500 - 120 = 380.
        expend.findViewById(R.id.btn_remember).performClick();
        type(expend, R.id.expend_amount, "20");
        expend.findViewById(R.id.btn_remember).performClick();
        assertEquals(2, DataSupport.where("type like 1").count(Remember.class));
        assertEquals(380f, balance(cash), 0.001);
        // An income of 300 brings the wallet to 380 + 300 = 680.
        save(page(tab(home, 1), 1), "300");
        assertEquals(680f, balance(cash), 0.001);
        // Restarts home with its own intent, so the month totals are read again: spending 120,
        // income 300, difference 300 - 120 = 180.
        home = (HomeActivity) Phone.start(home.getIntent());
        List<String> texts = Phone.texts(home);
        assertTrue(texts.toString(), texts.contains("本月支出(元)\n120.00"));
        assertTrue(texts.contains("本月收入(元)\n300.00"));
        assertTrue(texts.contains("收支差(元)\n180.00"));
        assertTrue(texts.contains("今日支出2笔\n共计120.00元"));

        // The first expense found is edited: the card at 150 instead of the wallet at 100. The
        // wallet gets its 100 back (680 + 100 = 780), the card pays 1000 - 150 = 850, and the
        // count stays three because the record is updated in place.
        Remember expense = DataSupport.where("type like 1").find(Remember.class).get(0);
        Activity edit = Phone.start(new Intent(home, RememberActivity.class).putExtra("remember", expense));
        Activity picker = open(edit, (View) page(edit, 0).findViewById(R.id.account_type).getParent());
        tap(picker, "工资卡");
        back(edit, picker);
        assertEquals("保存成功", save(page(edit, 0), "150"));
        assertEquals(3, DataSupport.where("id > 0").count(Remember.class));
        assertEquals(150.0, DataSupport.find(Remember.class, expense.getId()).getAmount(), 0.001);
        assertEquals(780f, balance(cash), 0.001);
        assertEquals(850f, balance(bank), 0.001);

        Remember bonus = DataSupport.where("type like 0").find(Remember.class).get(0);
        edit = Phone.start(new Intent(home, RememberActivity.class).putExtra("remember", bonus));
        // An income record opens on the income page.
        assertEquals(1, ((ViewPager) edit.findViewById(R.id.viewpager)).getCurrentItem());
        Button delete = (Button) page(edit, 1).findViewById(R.id.btn_remember);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(edit.isFinishing());
        assertEquals(null, DataSupport.find(Remember.class, bonus.getId()));
        // Deleting the 300 income takes it back out of the wallet: 780 - 300 = 480.
        assertEquals(480f, balance(cash), 0.001);
        // The delete must leave one Record row with type 3 and oper_flag 3.
        assertEquals(1, DataSupport.where("type like 3 and oper_flag like 3").count(Record.class));
        home = (HomeActivity) Phone.start(home.getIntent());
        Phone.show(home, "tally-home-after");
        // Spending is now 150 + 20 = 170 and income 0, so the difference is -170.
        assertTrue(Phone.texts(home).contains("收支差(元)\n-170.00"));
    }
}
