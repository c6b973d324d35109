/*
 * Builds records through TallyRecordTest's form helpers: an expense with a remark, an income, an
 * expense dated last month, and two loans against a 张伟 account. They are read back through today's
 * list, the monthly details with their previous and next month buttons, and the advanced find by
 * scope and start date. The test then checks the amount summary, the keyword search and the 钱包
 * account's history. Tapping a found row must reopen the record in RememberActivity with its
 * amount filled in. A separate test checks how DateUtils formats and parses seconds.
 */
package com.taldatix.tally;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.activity.details.DetailsActivity;
import com.taldatix.tally.activity.remember.RememberActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;

import static com.taldatix.tally.TallyRecordTest.back;
import static com.taldatix.tally.TallyRecordTest.enterTally;
import static com.taldatix.tally.TallyRecordTest.follow;
import static com.taldatix.tally.TallyRecordTest.open;
import static com.taldatix.tally.TallyRecordTest.page;
import static com.taldatix.tally.TallyRecordTest.save;
import static com.taldatix.tally.TallyRecordTest.tab;
import static com.taldatix.tally.TallyRecordTest.tap;
import static com.taldatix.tally.TallyRecordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The details list by month, the keyword search and the advanced find, each opening a record. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TallyDetailsTest {

    /**
     * Runs once for the class; the date test does not log in.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    static void pickDate(Activity picker, Calendar day) {
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /** Saves a loan of the given type from the loan form, with 钱包 picked on the given side. */
    static void loan(Activity home, String type, int walletSide, String amount) {
        Activity remember = tab(home, 3);
        // The loan form is page 3 of the remember screen; its type picker chooses between 收款 and
        // 借出.
        Activity picker = open(remember, page(remember, 3).findViewById(R.id.expend_type_layout));
        tap(picker, type);
        back(remember, picker);
        // walletSide selects which side of the form takes 钱包: the right side for 收款 and the left
        // side for 借出, as the two calls below use.
        picker = open(remember, page(remember, 3).findViewById(walletSide));
        tap(picker, "钱包");
        back(remember, picker);
        save(page(remember, 3), amount);
    }

    /** Saved times keep their seconds, and a search up to a day ends at that day's 23:59:59. */
    @Test
    public void dateTimesKeepTheirSeconds() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 18, 23, 59, 30);
        c.set(Calendar.MILLISECOND, 123);
        // Formatting drops the 123 ms and keeps the 30 s.
        assertEquals("2026-12-18 23:59:30", com.taldatix.tally.util.DateUtils.formatDateTime(c.getTime()));
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);
        // Parsing gives back the exact instant with zero milliseconds, so a day's end compares
        // equal to 23:59:59.000.
        assertEquals(c.getTimeInMillis(), com.taldatix.tally.util.DateUtils.parseDateTime("2026-12-18 23:59:59").getTime());
    }

    @Test
    public void detailsByMonthSearchAndFindOpenTheRecords() {
        HomeActivity home = enterTally();
        // 钱包 is the account that every form below saves against; 张伟 is added later as the loan
        // counterparty.
        TallyRecordTest.account("钱包", 0, 500);
        View expend = page(tab(home, 0), 0);
        type(expend, R.id.remark, "请客");
        save(expend, "120");
        save(page(tab(home, 1), 1), "300");
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Setting the month back before the first of the month keeps the date valid; for example,
        // on March 31 the month step gives the last day of February, and day 1 then gives February
        // 1.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        Activity remember = tab(home, 0);
        Activity picker = open(remember, page(remember, 0).findViewById(R.id.settings_data));
        pickDate(picker, lastMonth);
        // forward accepts the chosen date before the picker's result is handed back.
        picker.findViewById(R.id.forward).performClick();
        back(remember, picker);
        save(page(remember, 0), "45");
        TallyRecordTest.account("张伟", 6, 100);
        loan(home, "收款", R.id.right_account_type, "100");
        // a loan out names the debtor, whom the form keeps in borrow_account
        loan(home, "借出", R.id.left_account_type, "50");
        List<String> texts;

        Activity today = open(home, home.findViewById(R.id.today_expend));
        texts = Phone.texts(today);
        // Today's list totals the 120 expense, and the 300 income is not shown as a row there.
        assertTrue(texts.toString(), texts.contains("支出:120.00元") && !texts.contains("300.00元"));

        Activity details = open(home, home.findViewById(R.id.tally_detail));
        Phone.show(details, "tally-details");
        texts = Phone.texts(details);
        assertTrue(texts.toString(), texts.contains("收入:300.00元") && texts.contains("支出:120.00元"));
        assertTrue(texts.toString().contains(" 请客]"));
        // The two loans appear with their counterparty in the text, as 从张伟收款 and 借给张伟.
        assertTrue(texts.toString(), texts.contains("从张伟收款") && texts.contains("借给张伟"));
        details.findViewById(R.id.per_date).performClick();
        Phone.settle(200);
        texts = Phone.texts(details);
        // The previous month holds only the 45 expense, so income there reads 0.00.
        assertTrue(texts.toString(), texts.contains("收入:0.00元") && texts.contains("支出:45.00元"));
        // next_date returns to the current month before the find is opened.
        details.findViewById(R.id.next_date).performClick();
        Phone.settle(200);

        Activity find = open(details, details.findViewById(R.id.search));
        picker = open(find, find.findViewById(R.id.search_scope_layout));
        tap(picker, "支出");
        back(find, picker);
        picker = open(find, find.findViewById(R.id.start_date));
        pickDate(picker, lastMonth);
        picker.findViewById(R.id.confirm).performClick();
        back(find, picker);
        Phone.show(find, "tally-find");
        find.findViewById(R.id.img_confirm).performClick();
        back(details, find);
        texts = Phone.texts(details);
        // Scoped to 支出 from the first day of last month, the find adds 120 and 45 to give 165.00,
        // with no income.
        assertTrue(texts.toString(), texts.contains("收入:0.00元") && texts.contains("支出:165.00元"));
        Activity summary = open(details, details.findViewById(R.id.amount_summary));
        Phone.show(summary, "tally-summary");
        assertTrue(Phone.texts(summary).contains("￥165.00"));
        // Tapping the 120 row opens the record in the same form it was saved from, with its amount
        // filled in.
        tap(details, "120.00元");
        Activity edit = follow();
        assertTrue(edit instanceof RememberActivity);
        assertEquals("120.00", ((TextView) page(edit, 0).findViewById(R.id.expend_amount)).getText().toString());

        find = open(details, details.findViewById(R.id.search));
        Activity search = open(find, find.findViewById(R.id.search_view));
        ((TextView) search.findViewById(R.id.search_view)).setText("请");
        // 请 matches only the remark 请客, so the search lists the 120 expense and not the 300
        // income.
        Phone.settle(500);
        Phone.show(search, "tally-search");
        texts = Phone.texts(search);
        assertTrue(texts.toString(), texts.contains("120.00元"));
        assertFalse(texts.contains("300.00元"));
        tap(search, "120.00元");
        edit = follow();
        assertEquals("120.00", ((TextView) page(edit, 0).findViewById(R.id.expend_amount)).getText().toString());

        Activity accounts = Tally.open(home, R.id.tally_account);
        AccountsTest.tapAccount(accounts, "钱包");
        Activity wallet = Phone.next(accounts);
        ListView list = (ListView) wallet.findViewById(R.id.listview);
        // Selecting the last row scrolls the wallet's history so that its final entry is laid out
        // and shown, where the 借出 loan must read 借给张伟.
        list.setSelection(list.getCount() - 1);
        Phone.settle(200);
        assertTrue(AccountsTest.shown(wallet), AccountsTest.shown(wallet).contains(" 借给张伟"));
    }
}
