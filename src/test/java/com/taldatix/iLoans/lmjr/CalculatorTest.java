/*
 * Drives the app's two calculators on screen. Each test starts MoreActivity, taps an entry to open
 * a calculator, fills amount, duration, rate and reward rate, and picks a unit and a repayment
 * method. It then reads back one of four things: the schedule text, a field's error, a toast, or
 * the items of an alert dialog. Phone supplies the starting, settling, screenshots and the flat
 * list of shown texts that the assertions compare against.
 */
package com.taldatix.iLoans.lmjr;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.taldatix.iLoans.lmjr.activity.more.MoreActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The borrowing (301) and earnings (302) calculators, opened from the entries of the 更多 page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalculatorTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /**
     * Starts MoreActivity directly and returns whatever activity the tapped entry starts, so entry
     * must be a view on that page that launches a calculator.
     */
    static Activity calculator(int entry) {
        Activity more = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        more.findViewById(entry).performClick();
        return Phone.next(more);
    }

    /**
     * Sets all four inputs; an empty string leaves a field blank, which the validation test uses
     * to reach each empty-field error in turn.
     */
    static void fill(Activity a, String amount, String duration, String rate, String reward) {
        ((EditText) a.findViewById(R.id.amount)).setText(amount);
        ((EditText) a.findViewById(R.id.duration)).setText(duration);
        ((EditText) a.findViewById(R.id.interest)).setText(rate);
        ((EditText) a.findViewById(R.id.reward_interest)).setText(reward);
    }

    /** Presses calculate, returns what the schedule page shows, and steps back. */
    static String schedule(Activity a) {
        a.findViewById(R.id.btn_calculator).performClick();
        Phone.settle(300);
        String shown = Phone.texts(a).toString().replace("\n", " ");
        // The forward button steps from the schedule back to the form, so the same activity can be
        // filled and calculated again.
        a.findViewById(R.id.forward).performClick();
        Phone.settle(300);
        return shown;
    }

    /**
     * String.valueOf turns a missing error into the text "null", so a field without an error
     * compares as that text instead of throwing.
     */
    static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    @Test
    public void earningsCalculatorShowsTheSchedule() {
        Activity a = calculator(R.id.earnings_calculator);
        // 10% plus a 2% reward is 12% a year, so each month's interest is 12000 × 12% / 12 = 120.
        // With method 1 the whole principal falls in the last period, and the first pending sum is
        // 12000 + 3 × 120 − 120 = 12240.
        fill(a, "12000", "3", "10", "2");
        a.findViewById(R.id.unit_month).performClick();
        a.findViewById(R.id.repayment_method1).performClick();
        a.findViewById(R.id.btn_calculator).performClick();
        Phone.settle(300);
        Phone.show(a, "calculator-schedule");
        assertEquals("[收益计算器, 期数: 1, 待收本息: ￥12240.00, ￥120.00 应收本息, ￥0.00 应收本金, ￥120.00 应收利息, "
                + "期数: 2, 待收本息: ￥12120.00, ￥120.00 应收本息, ￥0.00 应收本金, ￥120.00 应收利息, "
                + "期数: 3, 待收本息: ￥0.00, ￥12120.00 应收本息, ￥12000.00 应收本金, ￥120.00 应收利息]",
                Phone.texts(a).toString().replace("\n", " "));
    }

    @Test
    public void earningsCalculatorChecksItsFieldsAndTheDayRule() {
        Activity a = calculator(R.id.earnings_calculator);
        // Each press stops at the first empty field, so the fields are filled one more at a time
        // and the errors are met in the order amount, duration, rate, reward.
        a.findViewById(R.id.btn_calculator).performClick();
        assertEquals("金额不能为空!", error(a, R.id.amount));
        fill(a, "10000", "", "", "");
        a.findViewById(R.id.btn_calculator).performClick();
        assertEquals("时长不能为空!", error(a, R.id.duration));
        fill(a, "10000", "90", "", "");
        a.findViewById(R.id.btn_calculator).performClick();
        assertEquals("利率不能为空!", error(a, R.id.interest));
        fill(a, "10000", "90", "12", "");
        a.findViewById(R.id.btn_calculator).performClick();
        assertEquals("奖励利率不能为空!", error(a, R.id.reward_interest));

        // days allow only the lump sum
        fill(a, "10000", "90", "12", "0");
        a.findViewById(R.id.repayment_method3).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("借款期限为‘天’时"));
        String lump = schedule(a);
        // 90 days at 12% gives one lump period with 10000 × 12% × 90 / 365 ≈ 295.89 interest,
        // hence 10295.89, and no second period.
        assertTrue(lump, lump.contains("期数: 1, 待收本息: ￥0.00, ￥10295.89 应收本息") && !lump.contains("期数: 2"));

        fill(a, "12000", "3", "12", "0");
        a.findViewById(R.id.unit_month).performClick();
        a.findViewById(R.id.repayment_method3).performClick();
        String equal = schedule(a);
        // Method 3 over 3 months splits the principal into 4000 per period while interest stays
        // 120 on the full 12000, so period 2 shows 4120 and there is no fourth period.
        assertTrue(equal, equal.contains("期数: 2, 待收本息: ￥4120.00, ￥4120.00 应收本息, ￥4000.00 应收本金, ￥120.00 应收利息")
                && !equal.contains("期数: 4"));

        fill(a, "12000", "1", "12", "0");
        a.findViewById(R.id.unit_year).performClick();
        a.findViewById(R.id.repayment_method1).performClick();
        String year = schedule(a);
        // One year at 12% becomes twelve monthly periods of 120 interest, so the pending sum after
        // the first is 12000 + 12 × 120 − 120 = 13320.
        assertTrue(year, year.contains("期数: 1, 待收本息: ￥13320.00, ￥120.00 应收本息"));
        // Calculating again with the same inputs must give the same text, so stepping back and
        // recalculating does not pile up rows.
        assertEquals(year, schedule(a));
    }

    @Test
    public void borrowingCalculatorSumsInterestAndFeesByCreditGrade() {
        Activity a = calculator(R.id.borrow_calculator);
        // The credit grades shown on this page are waited for before AA is looked for among the
        // texts.
        Phone.settle(1000);
        Phone.show(a, "calculator-borrow");
        assertTrue(Phone.texts(a).contains("AA"));
        fill(a, "10000", "6", "12", "0");
        a.findViewById(R.id.unit_month).performClick();
        a.findViewById(R.id.btn_calculator).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(String.valueOf(dialog.getListView().getAdapter().getItem(i)));
        }
        // 10000 at 12% for 6 months gives 600 interest; the amount received is 10000 − 50 − 180 =
        // 9770 and the total repaid is 10000 + 600 = 10600.
        assertEquals("[借款利息:600.0, 借款服务费:50.0, 借款管理费:180.0, 到账金额:9770.0, 还款总额:10600.0]", items.toString());
    }
}
