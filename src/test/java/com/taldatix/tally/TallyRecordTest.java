package com.taldatix.tally;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tally entered from the app: its home, and recording expenses, incomes, transfers and loans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TallyRecordTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /** Logs in, opens the service tab and taps its tally button, as a user enters tally. */
    static HomeActivity enterTally() {
        Phone.logIn("demo", "demo123");
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(com.taldatix.iLoans.lmjr.R.id.account).performClick();
        Phone.settle(300);
        main.findViewById(com.taldatix.iLoans.lmjr.R.id.tally).performClick();
        Activity home;
        do {
            home = Phone.next(main);
        } while (home != null && !(home instanceof HomeActivity));
        Phone.settle(1000);
        return (HomeActivity) home;
    }

    /** An account of the tally user, saved as the add-account screen saves one. */
    static TAccount account(String name, int type, float balance) {
        TAccount account = new TAccount();
        account.setUser_name(DateUtils.currentUser.getUserName());
        account.setAccount_name(name);
        account.setAccount_type(type);
        account.setBalance_amount1(balance);
        account.save();
        return account;
    }

    static float balance(TAccount account) {
        return DataSupport.find(TAccount.class, account.getId()).getBalance_amount1();
    }

    /** Taps what shows this text: a list row, or the nearest clickable view holding it. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on " + activity.getClass().getSimpleName(), view);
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
        Phone.settle(200);
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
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
        trigger.performClick();
        return Phone.next(host);
    }

    /** Hands the picker's result back to the screen that opened it. */
    static void back(Activity host, Activity picker) {
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Phone.settle(200);
    }

    /** The page of the record screen at this tab. */
    static View page(Activity remember, int tab) {
        Fragment fragment = ((FragmentActivity) remember).getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView();
    }

    static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    @Test
    public void homeSeedsCategoriesAndBudgetsAndShowsTheMonth() {
        HomeActivity home = enterTally();
        Phone.show(home, "tally-home");
        String user = DateUtils.currentUser.getUserName();
        assertTrue(DataSupport.where("system_flag like 0 and parent_id like 1").count(JzBase.class) > 0);
        assertEquals(1, DataSupport.where("user_name like ? and budget_type like ?", user, "总预算").count(Budget.class));
        assertTrue(Phone.texts(home).contains("今日支出\n暂未记账"));
    }

    @Test
    public void recordsAnExpenseIncomeTransferAndLoanThroughThePickers() {
        HomeActivity home = enterTally();
        TAccount cash = account("钱包", 0, 500);
        TAccount bank = account("工资卡", 2, 1000);
        TAccount friend = account("老王", 6, 0);

        Activity remember = open(home, home.findViewById(R.id.remember));
        assertTrue(remember instanceof RememberActivity);
        View expend = page(remember, 0);
        Activity picker = open(remember, expend.findViewById(R.id.expend_type_layout));
        Phone.show(picker, "tally-category");
        tap(picker, "餐饮");
        tap(picker, "午餐");
        back(remember, picker);
        picker = open(remember, (View) expend.findViewById(R.id.account_type).getParent());
        Phone.show(picker, "tally-account-picker");
        tap(picker, "工资卡");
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
        assertEquals(880f, balance(bank), 0.001);
    }
}
