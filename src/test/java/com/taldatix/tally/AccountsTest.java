package com.taldatix.tally;

import android.app.Activity;
import android.content.Intent;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.util.DateUtils;

import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.tally.bean.TAccount;

import org.junit.BeforeClass;
import org.litepal.crud.DataSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: the list by type, adding and editing each type, deleting, and the details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void accountsList() {
        Activity home = Tally.enter();
        home.findViewById(R.id.tally_account).performClick();
        Activity accounts = Phone.next(home);
        Phone.show(accounts, "accounts");
        accounts.findViewById(R.id.add_account).performClick();
        Activity type = Phone.next(accounts);
        Phone.show(type, "account-type");
        type.findViewById(R.id.cash_account).performClick();
        Activity form = Phone.next(type);
        Phone.show(form, "add-cash");
        Tally.type(form, R.id.edit_account_name, "钱包");
        Tally.type(form, R.id.edit_amount, "100");
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        Phone.show(accounts, "accounts-cash");

        accounts.findViewById(R.id.add_account).performClick();
        type = Phone.next(accounts);
        type.findViewById(R.id.credit_card).performClick();
        form = Phone.next(type);
        form.findViewById(R.id.bank_layout).performClick();
        Activity banks = Tally.pick(form, b -> { Phone.show(b, "banks"); ((ListView) b.findViewById(R.id.listview)).performItemClick(null, 1, 1); });
        form.findViewById(R.id.bill_layout).performClick();
        Tally.pick(form, b -> { Phone.show(b, "bill-day"); ((ListView) b.findViewById(R.id.listview)).performItemClick(null, 4, 4); });
        form.findViewById(R.id.repayment_layout).performClick();
        Tally.pick(form, b -> ((ListView) b.findViewById(R.id.listview)).performItemClick(null, 19, 19));
        form.findViewById(R.id.repayment_remind_layout).performClick();
        Tally.pick(form, b -> { Phone.show(b, "remind"); ((ListView) b.findViewById(R.id.listview)).performItemClick(null, 2, 2); });
        Tally.type(form, R.id.edit_account_name, "招行卡");
        Tally.type(form, R.id.edit_card_no, "6225");
        Tally.type(form, R.id.edit_debt_amount, "300");
        Phone.show(form, "add-credit");
        form.findViewById(R.id.btn_save).performClick();
        accounts = Phone.next(form);
        Phone.show(accounts, "accounts-credit");
        for (TAccount a : DataSupport.where("user_name like ?", "demo").find(TAccount.class)) {
            System.out.println("ACC " + a.getAccount_name() + " " + a.getAccount_type() + " " + a.getCard_name() + " bill " + a.getBill_day() + " repay " + a.getRepay_day() + " remind " + a.getRepay_remind() + " bal " + a.getBalance_amount1() + " debt " + a.getDebt_amount1());
        }
    }
}
