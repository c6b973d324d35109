/*
 * Checks the default account, member and project stored in user demo's Settings row. Two cash
 * accounts are created through AccountsTest.addAccount, and the settings screen is opened so that
 * the defaults get filled in. Each default is then changed through its picker, and deleting the
 * current default account or member is shown to move the default to another entry. After every
 * step, settings() reads the row again from the database, so each assertion sees the latest write
 * without resuming any screen.
 */
package com.taldatix.tally;

import android.app.Activity;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Settings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Default account, member and project: filled in on entering the settings, then chosen by the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultsTest {

    /**
     * Runs once for the class, before either test logs in through Tally.enter.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    static Settings settings() {
        // Each call does a fresh query, so it never sees a stale value. If demo has no Settings
        // row, get(0) throws instead of returning null.
        return DataSupport.where("user_name like ?", "demo").find(Settings.class).get(0);
    }

    static long base(String name, int parent) {
        // LitePal's where takes string arguments, so the parent id is joined onto an empty string;
        // for example, base("配偶", 3) matches name 配偶 with parent_id "3" and returns the first
        // match's id.
        return DataSupport.where("name like ? and parent_id = ?", name, "" + parent).find(JzBase.class).get(0).getId();
    }

    @Test
    public void defaultsAreFilledThenChosen() {
        Activity home = Tally.enter();
        Activity accounts = Tally.open(home, R.id.tally_account);
        // addAccount returns the accounts screen to continue from, which the second call reuses.
        accounts = AccountsTest.addAccount(accounts, R.id.cash_account, "钱包", "100");
        AccountsTest.addAccount(accounts, R.id.cash_account, "零钱", "20");

        Activity settings = Tally.open(home, R.id.tally_settings);
        // 钱包 was added first and becomes the default account once settings has had 300 to settle.
        Phone.settle(300);
        assertEquals(AccountsTest.account("钱包").getId(), settings().getDefault_account_id());
        // Only that a member and a project were filled in is checked; their ids are not pinned
        // here.
        assertTrue(settings().getDefault_member_id() > 0);
        assertTrue(settings().getDefault_project_id() > 0);

        Activity defaults = Tally.open(settings, R.id.default_settings);
        Tally.tapRow(defaults, R.id.listview, "零钱");
        Phone.show(defaults, "default-account");
        // Tapping 零钱 alone does not store it; the confirm button writes the new default account.
        defaults.findViewById(R.id.img_confirm).performClick();
        assertEquals(AccountsTest.account("零钱").getId(), settings().getDefault_account_id());

        Activity members = Tally.open(settings, R.id.member);
        members.findViewById(R.id.default_settings).performClick();
        // default_settings opens a picker for a result; Tally.pick taps 配偶, confirms and feeds the
        // result back to the members screen.
        Tally.pick(members, picker -> {
            Tally.tapRow(picker, R.id.listview, "配偶");
            picker.findViewById(R.id.img_confirm).performClick();
        });
        Phone.show(members, "default-member");
        assertEquals(base("配偶", 3), settings().getDefault_member_id());
        // Joining the screen's texts with a bar shows that the 默认 label sits directly after 配偶.
        assertTrue(String.join("|", Phone.texts(members)).contains("配偶|默认"));

        Activity projects = Tally.open(settings, R.id.projects);
        projects.findViewById(R.id.default_settings).performClick();
        Tally.pick(projects, picker -> {
            Tally.tapRow(picker, R.id.listview, "旅游");
            picker.findViewById(R.id.img_confirm).performClick();
        });
        // The project picker works the same way, and 旅游 is looked up under parent 4.
        assertEquals(base("旅游", 4), settings().getDefault_project_id());
    }

    /** Deleting the default account or member makes another one the default. */
    @Test
    public void deletingADefaultHandsItOn() {
        Activity home = Tally.enter();
        Activity accounts = Tally.open(home, R.id.tally_account);
        accounts = AccountsTest.addAccount(accounts, R.id.cash_account, "钱包", "100");
        accounts = AccountsTest.addAccount(accounts, R.id.cash_account, "零钱", "20");
        Activity settings = Tally.open(home, R.id.tally_settings);
        Phone.settle(300);
        assertEquals(AccountsTest.account("钱包").getId(), settings().getDefault_account_id());
        AccountsTest.tapAccount(accounts, "钱包");
        // The account's detail screen leads to its edit screen through edit_account.
        Activity edit = Tally.open(Phone.next(accounts), R.id.edit_account);
        // Here btn_save leads to a confirm dialog; once it is answered, 零钱 must have taken over as
        // the default account.
        edit.findViewById(R.id.btn_save).performClick();
        Tally.confirm();
        assertEquals(AccountsTest.account("零钱").getId(), settings().getDefault_account_id());

        Activity members = Tally.open(settings, R.id.member);
        // 朋友 is added and made the default first, so that deleting it tests the hand-over.
        MembersTest.add(members, "朋友");
        members.findViewById(R.id.default_settings).performClick();
        Tally.pick(members, picker -> {
            Tally.tapRow(picker, R.id.listview, "朋友");
            picker.findViewById(R.id.img_confirm).performClick();
        });
        assertEquals(base("朋友", 3), settings().getDefault_member_id());
        Tally.tapRow(members, R.id.listview, "朋友");
        edit = Phone.next(members);
        edit.findViewById(R.id.detele_big_category).performClick();
        Tally.confirm();
        // After the delete, the default falls back to 自己 under parent 3.
        assertEquals(base("自己", 3), settings().getDefault_member_id());
    }
}
