/*
 * Exercises the member, project and merchant lists reached from settings. Each list has an add
 * button that opens the same name-and-confirm screen as CategoriesTest, and tapping a row opens a
 * rename screen of the same kind. The first test also picks a merchant for the expense form and
 * checks the form shows it. The second checks that the merchant search filters the list by
 * substring and restores it when cleared.
 */
package com.taldatix.tally;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.tally.borrow.ExpendFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Members, merchants and projects: their lists, add, rename, and the merchant search and picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembersTest {

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /** Adds an entry through the list's add button and comes back to the list. */
    static void add(Activity list, String name) {
        // Resuming the list after the add screen closes lets the new entry be read back from it.
        CategoriesTest.name(Tally.open(list, R.id.add_category), name);
        Tally.resume(list);
    }

    @Test
    public void addAndRenameMembersProjectsAndMerchantsThenPickAMerchant() {
        Activity home = Tally.enter();
        Activity settings = Tally.open(home, R.id.tally_settings);
        Activity members = Tally.open(settings, R.id.member);
        add(members, "朋友");
        Tally.tapRow(members, R.id.listview, "朋友");
        // Renaming edits the entry in place, so the old name 朋友 must be gone afterwards.
        CategoriesTest.name(Phone.next(members), "同事");
        Tally.resume(members);
        Phone.show(members, "members");
        assertTrue(Tally.listed(members, R.id.listview, "同事"));
        assertFalse(Tally.listed(members, R.id.listview, "朋友"));

        Activity projects = Tally.open(settings, R.id.projects);
        add(projects, "出差");
        Phone.show(projects, "projects");
        assertTrue(Tally.listed(projects, R.id.listview, "出差"));

        Activity merchants = Tally.open(settings, R.id.merchants);
        add(merchants, "便利店");
        Phone.show(merchants, "merchants");
        assertTrue(Tally.listed(merchants, R.id.listview, "便利店"));

        Activity remember = Tally.open(home, R.id.remember);
        View expense = null;
        // The remember screen hosts several fragments; the expense form is found by type among
        // them. If none is an ExpendFragment, expense stays null and the click below throws.
        for (Fragment fragment : ((FragmentActivity) remember).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExpendFragment) {
                expense = fragment.getView();
            }
        }
        expense.findViewById(R.id.merchant_type).performClick();
        final View form = expense;
        // Tapping the merchant row with no confirm is enough to end the pick and return the
        // choice.
        Tally.pick(remember, picker -> Tally.tapRow(picker, R.id.listview, "便利店"));
        assertEquals("便利店", ((TextView) form.findViewById(R.id.merchant_type)).getText().toString());
    }

    /** The search keeps the merchants whose name holds the query, and widens again as the query shortens. */
    @Test
    public void merchantSearchNarrowsAndWidens() {
        Activity merchants = Tally.open(Tally.open(Tally.enter(), R.id.tally_settings), R.id.merchants);
        TextView search = (TextView) merchants.findViewById(R.id.search_view);
        // Nothing contains 超x, so 超市 drops out; each change gets 300 to settle before the list is
        // read.
        search.setText("超x");
        Phone.settle(300);
        assertFalse(Tally.listed(merchants, R.id.listview, "超市"));
        search.setText("超");
        Phone.settle(300);
        // 超 is a substring of 超市 but not of 商场, so only the first stays listed.
        assertTrue(Tally.listed(merchants, R.id.listview, "超市"));
        assertFalse(Tally.listed(merchants, R.id.listview, "商场"));
        search.setText("");
        Phone.settle(300);
        // An empty query brings back the full list, including merchants that were never added by
        // these tests.
        assertTrue(Tally.listed(merchants, R.id.listview, "商场"));
    }
}
