/*
 * Tests the bookkeeping screens: the account list grouped by type with totals, the add and edit
 * forms of each account type, deleting, the cash, debt and credit-card detail screens, and the
 * bank picker. Screens are driven through the Tally helpers. Results are read back both from the
 * screen, as one string built by shown, and from the LitePal database through account. record
 * writes spending straight into the database without a form, so account balances stay as they
 * were; it fills detail lists and billing periods. Rows made here belong to the user demo, apart
 * from one other user's transfer.
 */
package com.taldatix.tally;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.tally.activity.account.BanksActivity;
import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.adapter.PinnedSectionAdapter;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.borrow.BorrowFragment;
import com.taldatix.tally.util.DateUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Accounts: the list by type with totals, adding and editing with each option, deleting, and the details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /**
     * Joining with | lets an assertion such as contains("现金|120.00元|") check that a group name and
     * its total appear next to each other in screen order.
     */
    static String shown(Activity activity) {
        return String.join("|", Phone.texts(activity));
    }

    /**
     * Only rows the RecyclerView has attached as children are searched, matching account_name
     * exactly. A name that is not among them fails with an AssertionError, just like one that is
     * not listed at all.
     */
    static void tapAccount(Activity accounts, String name) {
        RecyclerView list = (RecyclerView) accounts.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.account_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Adds a cash or debt account through the account list's add button; returns the list the save opens. */
    static Activity addAccount(Activity accounts, int type, String name, String amount) {
        // The add button's screen is opened first, then the type id is used on it to reach that
        // type's form.
        Activity form = Tally.open(Tally.open(accounts, R.id.add_account), type);
        Tally.type(form, R.id.edit_account_name, name);
        Tally.type(form, R.id.edit_amount, amount);
        form.findViewById(R.id.btn_save).performClick();
        // Returns the account list that saving the form starts.
        return Phone.next(form);
    }

    static TAccount account(String name) {
        // LIKE without wildcards matches the whole name, and only demo's accounts are searched.
        // null means no such account, which the delete check relies on.
        List<TAccount> found = DataSupport.where("user_name like ? and account_name like ?", "demo", name).find(TAccount.class);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Saves a food expense of type 1 with income_pay_flag 1 directly through LitePal. Both the
     * millisecond date and the formatted date are set, and no account balance is changed.
     */
    static void record(String account, float amount, Calendar when) {
        Remember r = new Remember();
        r.setUser_name("demo");
        r.setType(1);
        r.setIncome_pay_flag(1);
        r.setAmount(amount);
        r.setAccount_name(account);
        r.setItem_name_1("餐饮");
        r.setJzDate(when.getTimeInMillis());
        r.setJz_date(DateUtils.formatDateTime(when.getTime()));
        r.save();
    }

    /**
     * Months are taken off before days, and Calendar clamps the day when the earlier month is
     * shorter. From the 31st of a month that follows a 30-day month, daysAgo(1, 1) gives the 30th
     * and then the 29th.
     */
    static Calendar daysAgo(int months, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    @Test
    public void addEditAndDeleteAccountsListedByTypeWithTotals() {
        Activity accounts = Tally.open(Tally.enter(), R.id.tally_account);
        // Two cash accounts of 100 and 20 make the cash group total 120.00.
        accounts = addAccount(accounts, R.id.cash_account, "钱包", "100");
        accounts = addAccount(accounts, R.id.cash_account, "零钱", "20");

        Activity form = Tally.open(Tally.open(accounts, R.id.add_account), R.id.credit_card);
        form.findViewById(R.id.bank_layout).performClick();
        // The lambda runs on the bank list: searching jt hides 光大银行, while 交通银行 stays listed and
        // is tapped.
        Tally.pick(form, banks -> {
            Phone.show(banks, "banks");
            Tally.type(banks, R.id.search_view, "jt");
            Phone.settle(300);
            assertFalse(Tally.listed(banks, R.id.listview, "光大银行"));
            Tally.tapRow(banks, R.id.listview, "交通银行");
        });
        form.findViewById(R.id.bill_layout).performClick();
        Tally.pick(form, days -> Tally.tapRow(days, R.id.listview, "5"));
        form.findViewById(R.id.repayment_layout).performClick();
        Tally.pick(form, days -> Tally.tapRow(days, R.id.listview, "20"));
        form.findViewById(R.id.repayment_remind_layout).performClick();
        Tally.pick(form, reminds -> Tally.tapRow(reminds, R.id.listview, "提前3天"));
        Tally.type(form, R.id.edit_account_name, "交行卡");
        Tally.type(form, R.id.edit_card_no, "6225");
        Tally.type(form, R.id.edit_debt_amount, "300");
        Phone.show(form, "add-credit-card");
        // The credit-card form shows its own extra section and hides the one other types use.
        assertTrue(form.findViewById(R.id.add_other_credit_card_layout).isShown());
        assertFalse(form.findViewById(R.id.add_other_card_layout).isShown());
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        Phone.show(accounts, "accounts");
        // A credit card's debt of 300 is listed as -300.00 both for its group and for the card.
        assertTrue(shown(accounts), shown(accounts).contains("现金|120.00元|"));
        assertTrue(shown(accounts).contains("信用卡|-300.00元|交行卡|-300.00元"));
        TAccount card = account("交行卡");
        assertEquals("交通银行", card.getCard_name());
        // The bill day 5, repayment day 20 and reminder three days ahead picked from the lists are
        // stored as plain numbers.
        assertEquals(5, card.getBill_day());
        assertEquals(20, card.getRepay_day());
        assertEquals(3, card.getRepay_remind());
        assertEquals(300f, card.getDebt_amount1(), 0);

        tapAccount(accounts, "钱包");
        Activity edit = Tally.open(Phone.next(accounts), R.id.edit_account);
        assertFalse(edit.findViewById(R.id.add_other_credit_card_layout).isShown());
        // Raising the balance from 100 to 150 makes the cash total 150 + 20 = 170.00; the warning
        // amount 50 is stored as credit_amount1.
        Tally.type(edit, R.id.edit_amount, "150");
        Tally.type(edit, R.id.warn_amount, "50");
        edit.findViewById(R.id.confirm).performClick();
        accounts = Phone.next(edit);
        assertTrue(shown(accounts).contains("现金|170.00元|"));
        assertEquals(50f, account("钱包").getCredit_amount1(), 0);

        tapAccount(accounts, "交行卡");
        edit = Tally.open(Phone.next(accounts), R.id.edit_account);
        Tally.type(edit, R.id.edit_account_name, "交行信用卡");
        Tally.type(edit, R.id.warn_amount, "500");
        edit.findViewById(R.id.confirm).performClick();
        accounts = Phone.next(edit);
        assertEquals(20000f, account("交行信用卡").getCredit_amount1(), 0);

        tapAccount(accounts, "交行信用卡");
        edit = Tally.open(Phone.next(accounts), R.id.edit_account);
        // In the edit screen btn_save deletes the account after the confirm dialog. The deletion
        // also leaves one Record with type 2 and oper_flag 3.
        edit.findViewById(R.id.btn_save).performClick();
        Tally.confirm();
        accounts = Phone.next(edit);
        assertFalse(shown(accounts).contains("交行信用卡"));
        assertEquals(null, account("交行信用卡"));
        assertEquals(1, DataSupport.where("type = 2 and oper_flag = 3").count(Record.class));
    }

    /** Savings, network, virtual and stored-value accounts, each with the option its form adds. */
    @Test
    public void otherAccountTypesSaveTheirOptions() {
        Activity accounts = Tally.open(Tally.enter(), R.id.tally_account);
        // Savings, network and virtual accounts each add one option: a bank, a company or the
        // virtual amount field.
        Activity form = Tally.open(Tally.open(accounts, R.id.add_account), R.id.savings_card);
        form.findViewById(R.id.bank_layout).performClick();
        Tally.pick(form, banks -> Tally.tapRow(banks, R.id.listview, "光大银行"));
        Tally.type(form, R.id.edit_account_name, "工资卡");
        Tally.type(form, R.id.edit_debt_amount, "800");
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        form = Tally.open(Tally.open(accounts, R.id.add_account), R.id.network_account);
        form.findViewById(R.id.company_layout).performClick();
        Tally.pick(form, companies -> Tally.tapRow(companies, R.id.listview, "财付通"));
        Tally.type(form, R.id.edit_account_name, "微信");
        Tally.type(form, R.id.edit_amount, "66");
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        form = Tally.open(Tally.open(accounts, R.id.add_account), R.id.virtual_account);
        Tally.type(form, R.id.edit_account_name, "积分");
        Tally.type(form, R.id.edit_vr_amount, "12");
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        // The transit card type is chosen by tapping its row in the type list; it is listed under
        // the stored-value group and its edit title names that row.
        Activity types = Tally.open(accounts, R.id.add_account);
        Tally.tapRow(types, R.id.listview, "公交卡");
        form = Phone.next(types);
        Tally.type(form, R.id.edit_account_name, "交通卡");
        Tally.type(form, R.id.edit_amount, "40");
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        Phone.show(accounts, "accounts-of-every-type");
        // Compared from the first 储蓄卡 on, which pins the group order and shows each group's total
        // equal to its single account.
        assertEquals("储蓄卡|800.00元|工资卡|800.00元|储值卡|40.00元|交通卡|40.00元|网络账户|66.00元|微信|66.00元|"
                + "虚拟账户|12.00元|积分|12.00元", shown(accounts).substring(shown(accounts).indexOf("储蓄卡")));
        assertEquals("光大银行", account("工资卡").getCard_name());
        assertEquals("财付通", account("微信").getCompany());

        tapAccount(accounts, "交通卡");
        Activity edit = Tally.open(Phone.next(accounts), R.id.edit_account);
        assertEquals("编辑公交卡", ((TextView) edit.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void detailsShowRecordsAndSettlingADebtClearsIt() {
        Activity accounts = Tally.open(Tally.enter(), R.id.tally_account);
        accounts = addAccount(accounts, R.id.cash_account, "钱包", "100");
        accounts = addAccount(accounts, R.id.debt_account, "张三", "500");
        // The 30 is written straight to the database, so the wallet still shows 100.00 with the
        // record -30.00 listed below.
        record("钱包", 30, daysAgo(0, 0));

        tapAccount(accounts, "钱包");
        Activity cash = Phone.next(accounts);
        Phone.show(cash, "cash-detail");
        assertTrue(shown(cash).contains("钱包|余额|100.00元|"));
        assertTrue(shown(cash).contains("餐饮 -30.00"));

        tapAccount(accounts, "张三");
        Activity debt = Phone.next(accounts);
        assertTrue(shown(debt).contains("借出500.00元|"));
        Activity settle = Tally.open(debt, R.id.refund);
        assertTrue(settle instanceof RememberActivity);
        View loan = null;
        // The settle screen holds several fragments; only the BorrowFragment's view has the form,
        // prefilled with the 500.00 owed.
        for (Fragment fragment : ((FragmentActivity) settle).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BorrowFragment) {
                loan = fragment.getView();
            }
        }
        assertEquals("500.00", ((TextView) loan.findViewById(R.id.expend_amount)).getText().toString());
        loan.findViewById(R.id.right_account_type).performClick();
        // The account picker is an account list, so tapAccount chooses the wallet that receives
        // the repayment.
        Tally.pick(settle, picker -> tapAccount(picker, "钱包"));
        loan.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Tally.resume(debt);
        Phone.show(debt, "debt-settled");
        // Settling brings the amount lent to 0.00 and the wallet to 100 + 500 = 600, and the
        // totals screen shows the 500 received.
        assertTrue(shown(debt).contains("借出0.00元|"));
        assertEquals(600f, account("钱包").getBalance_amount1(), 0);
        Activity totals = Tally.open(debt, R.id.amount_total);
        assertTrue(shown(totals).contains("收款|￥500.00"));
    }

    /** Another user's transfer into an account of the same name stays out of this user's account details. */
    @Test
    public void detailsListOnlyThisUsersRecords() {
        Activity accounts = addAccount(Tally.open(Tally.enter(), R.id.tally_account), R.id.cash_account, "钱包", "100");
        record("钱包", 30, daysAgo(0, 0));
        // Another user's transfer of 70 into an account also named 钱包, with to_account as the
        // receiving side.
        Remember other = new Remember();
        other.setUser_name("other");
        other.setType(3);
        other.setAmount(70);
        other.setAccount_name("银行卡");
        other.setTo_account("钱包");
        other.setJzDate(daysAgo(0, 0).getTimeInMillis());
        other.setJz_date(DateUtils.formatDateTime(daysAgo(0, 0).getTime()));
        other.save();

        tapAccount(accounts, "钱包");
        Activity cash = Phone.next(accounts);
        // Only demo's own record of 30 is listed, and nothing counts as inflow.
        assertEquals(1, ((ListView) cash.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(shown(cash), shown(cash).contains("流入: 0.00元"));
    }

    /** The periods run from the bill day to the day before the next one, newest first, each with its own sum. */
    @Test
    public void creditCardBillsRecordsByBillingPeriod() {
        Activity accounts = Tally.open(Tally.enter(), R.id.tally_account);
        TAccount card = new TAccount();
        card.setUser_name("demo");
        card.setName("信用卡");
        card.setAccount_name("交行卡");
        card.setAccount_type(1);
        // The bill day is today's day of the month, so the current period starts today and the
        // previous one ran from one month ago to yesterday.
        card.setBill_day(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        card.setDebt_amount1(230);
        card.setCredit_amount1(1000);
        card.save();
        // The 100 of today falls in the current period, whose bill is not made yet. The 80 and 30
        // of one and two days ago fall in the previous period, 110 in all. The 20 of one month and
        // a day ago falls in the period before. Newest first, this gives the three titles and
        // counts 1, 2, 1.
        record("交行卡", 20, daysAgo(1, 1));
        record("交行卡", 80, daysAgo(0, 1));
        record("交行卡", 30, daysAgo(0, 2));
        record("交行卡", 100, daysAgo(0, 0));
        Tally.resume(accounts);

        tapAccount(accounts, "交行卡");
        Activity detail = Phone.next(accounts);
        Phone.show(detail, "credit-card-detail");
        // Current debt is the stored 230 and available credit 1000 - 230 = 770, not sums of the
        // records.
        assertTrue(shown(detail).contains("当前欠款(元)\n230.00|"));
        assertTrue(shown(detail).contains("可用额度(元)\n770.00|"));
        ExpandableListAdapter bills = ((ExpandableListView) detail.findViewById(R.id.expandable_listview)).getExpandableListAdapter();
        assertEquals(3, bills.getGroupCount());
        String[] titles = {"本期应还金额未生成", "本期应还金额:110.0", "本期应还金额:20.0"};
        int[] counts = {1, 2, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((Bundle) bills.getGroup(i)).getString("title"));
            assertEquals(counts[i], bills.getChildrenCount(i));
        }
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -1);
        Calendar end = daysAgo(0, 1);
        // The previous period's label runs from one month ago to yesterday, in
        // DateUtils.formatMonthDot form.
        assertEquals(DateUtils.formatMonthDot(start.getTime()) + " - " + DateUtils.formatMonthDot(end.getTime()),
                ((Bundle) bills.getGroup(1)).getString("date"));
    }

    /** The header pinned over the bank list names the pinyin section of the top row. */
    @Test
    public void bankPickerPinsTheSectionOfTheTopRow() {
        Activity banks = Phone.start(new Intent(RuntimeEnvironment.getApplication(), BanksActivity.class));
        ListView list = (ListView) banks.findViewById(R.id.listview);
        PinnedSectionAdapter adapter = (PinnedSectionAdapter) list.getAdapter();
        TextView header = new TextView(banks);
        // The header TextView, passed to the adapter with 华夏银行's position, must end up reading H.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("华夏银行".equals(adapter.getItem(i))) {
                assertTrue(adapter.a(i) > 0);
                adapter.a(header, i);
            }
        }
        assertEquals("H", header.getText().toString());
    }

    /** A name must be given, have no space and be new; an amount must be given. */
    @Test
    public void accountFormRefusesBadNamesAndAMissingAmount() {
        Activity accounts = addAccount(Tally.open(Tally.enter(), R.id.tally_account), R.id.cash_account, "钱包", "100");
        Activity form = Tally.open(Tally.open(accounts, R.id.add_account), R.id.cash_account);
        TextView name = (TextView) form.findViewById(R.id.edit_account_name);
        TextView amount = (TextView) form.findViewById(R.id.edit_amount);
        // Saving an empty form sets errors on both fields at once; String.valueOf turns a missing
        // error into "null" rather than throwing.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("账户名不能为空", String.valueOf(name.getError()));
        assertEquals("金额不能为空", String.valueOf(amount.getError()));
        name.setText("我的 钱包");
        amount.setText("5");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("账户名不能出现空格", String.valueOf(name.getError()));
        name.setText("钱包");
        // A name already in use is refused with a toast, and the database still holds a single 钱包.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("该名称已存在,请修改后保存", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataSupport.where("account_name like ?", "钱包").count(TAccount.class));
        name.setText("钱包2");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(2, DataSupport.where("account_type = 0").count(TAccount.class));
    }

    /** Editing a cash balance down to 0 stores 0. */
    @Test
    public void editingACashBalanceToZeroStoresZero() {
        Activity accounts = addAccount(Tally.open(Tally.enter(), R.id.tally_account), R.id.cash_account, "钱包", "100");
        tapAccount(accounts, "钱包");
        Activity detail = Phone.next(accounts);
        Activity edit = Tally.open(detail, R.id.edit_account);
        // Zero is a valid balance: it is saved as 0, and the next edit form, opened after resuming
        // the detail screen, shows 0.00.
        Tally.type(edit, R.id.edit_amount, "0");
        Tally.type(edit, R.id.warn_amount, "50");
        edit.findViewById(R.id.confirm).performClick();
        Phone.next(edit);
        assertEquals(0f, account("钱包").getBalance_amount1(), 0);
        // back on the account's page, the next edit starts from what was saved
        Tally.resume(detail);
        edit = Tally.open(detail, R.id.edit_account);
        assertEquals("0.00", ((TextView) edit.findViewById(R.id.edit_amount)).getText().toString());
    }

    /** The edit form of a savings card shows its balance, so saving it unchanged keeps it. */
    @Test
    public void editingASavingsCardShowsAndKeepsItsBalance() {
        Activity accounts = Tally.open(Tally.enter(), R.id.tally_account);
        Activity form = Tally.open(Tally.open(accounts, R.id.add_account), R.id.savings_card);
        form.findViewById(R.id.bank_layout).performClick();
        Tally.pick(form, banks -> Tally.tapRow(banks, R.id.listview, "光大银行"));
        Tally.type(form, R.id.edit_account_name, "工资卡");
        Tally.type(form, R.id.edit_card_no, "6222");
        Tally.type(form, R.id.edit_debt_amount, "800");
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        tapAccount(accounts, "工资卡");
        Activity edit = Tally.open(Phone.next(accounts), R.id.edit_account);
        // The savings card's balance fills edit_debt_amount, so confirming with only the warning
        // amount changed keeps 800 and stores 50 as credit_amount1.
        assertEquals("800.00", ((TextView) edit.findViewById(R.id.edit_debt_amount)).getText().toString());
        Tally.type(edit, R.id.warn_amount, "50");
        edit.findViewById(R.id.confirm).performClick();
        Phone.next(edit);
        assertEquals(800f, account("工资卡").getBalance_amount1(), 0);
        assertEquals(50f, account("工资卡").getCredit_amount1(), 0);
    }
}
