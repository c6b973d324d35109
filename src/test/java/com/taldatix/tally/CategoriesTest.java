/*
 * Drives the tally settings screens under Robolectric to add, rename and delete an expense
 * category and one of its sub-categories, and to add an income category. Each check looks at the
 * visible list and at the LitePal rows behind it. Screens are opened with Tally.open and filled in
 * with name. After a screen above closes, the test calls Tally.resume on the screen below before
 * reading its list, standing in for Android's own resume. A second test covers the empty, spaced
 * and duplicate name errors, and MembersTest reuses name for its own add and edit screens.
 */
package com.taldatix.tally;

import android.app.Activity;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Categories: expense and income lists with their sub-categories, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {

    /**
     * Runs once for the class, before either test logs in through Tally.enter.
     */
    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    /** Types a name in an add or edit screen and taps its confirm. */
    static void name(Activity screen, String name) {
        Tally.type(screen, R.id.category_name, name);
        screen.findViewById(R.id.img_confirm).performClick();
        // The settle comes after the click so that callers asserting on isFinishing, field errors
        // or toasts see the confirm's effects.
        Phone.settle(200);
    }

    @Test
    public void addEditAndDeleteCategoriesAndSubCategories() {
        Activity settings = Tally.open(Tally.enter(), R.id.tally_settings);
        Activity expend = Tally.open(settings, R.id.spending_category);
        Phone.show(expend, "expense-categories");
        // The built-in expense list already holds 餐饮; the second test also relies on 餐饮 and 交通
        // being present from the start.
        assertTrue(Tally.listed(expend, R.id.listview, "餐饮"));
        Activity add = Tally.open(expend, R.id.add_category);
        name(add, "宠物");
        assertTrue(add.isFinishing());
        Tally.resume(expend);
        // A new expense category is stored as a Budget row for user demo with the name in
        // budget_type, and exactly one such row is expected.
        assertEquals(1, DataSupport.where("user_name like ? and budget_type like ?", "demo", "宠物").count(Budget.class));

        Tally.tapRow(expend, R.id.listview, "宠物");
        // Tapping a category row starts its edit screen, which Phone.next follows.
        Activity edit = Phone.next(expend);
        // The sub-category is added from the category's edit screen and then renamed from 猫粮 to 猫砂
        // by tapping its own row.
        name(Tally.open(edit, R.id.add_sub_category), "猫粮");
        Tally.resume(edit);
        Phone.show(edit, "edit-category");
        Tally.tapRow(edit, R.id.listview, "猫粮");
        name(Phone.next(edit), "猫砂");
        Tally.resume(edit);
        assertTrue(Tally.listed(edit, R.id.listview, "猫砂"));
        // Renaming the category itself from its edit screen closes that screen, and the Budget row
        // follows the rename, so one row carries 宠物用品.
        name(edit, "宠物用品");
        assertTrue(edit.isFinishing());
        Tally.resume(expend);
        assertTrue(Tally.listed(expend, R.id.listview, "宠物用品"));
        assertEquals(1, DataSupport.where("budget_type like ?", "宠物用品").count(Budget.class));

        Tally.tapRow(expend, R.id.listview, "宠物用品");
        edit = Phone.next(expend);
        // The delete button goes through a confirm dialog; once answered, the edit screen closes
        // and both the list row and the Budget row are gone.
        edit.findViewById(R.id.detele_big_category).performClick();
        Tally.confirm();
        assertTrue(edit.isFinishing());
        Tally.resume(expend);
        assertFalse(Tally.listed(expend, R.id.listview, "宠物用品"));
        assertEquals(0, DataSupport.where("budget_type like ?", "宠物用品").count(Budget.class));

        Activity income = Tally.open(settings, R.id.income_category);
        name(Tally.open(income, R.id.add_category), "彩票");
        Tally.resume(income);
        Phone.show(income, "income-categories");
        assertTrue(Tally.listed(income, R.id.listview, "彩票"));
        // Income categories are JzBase rows under parent_id 2; DefaultsTest looks members up under
        // 3 and projects under 4.
        assertEquals(2, DataSupport.where("name like ?", "彩票").find(JzBase.class).get(0).getParent_id());
    }

    /** A name must be given, have no space and not be taken under the same parent. */
    @Test
    public void categoryNamesMustBeGivenWithoutSpacesAndNew() {
        Activity expend = Tally.open(Tally.open(Tally.enter(), R.id.tally_settings), R.id.spending_category);
        Activity add = Tally.open(expend, R.id.add_category);
        TextView input = (TextView) add.findViewById(R.id.category_name);
        // An empty name sets an error on the input field rather than showing a toast, and the
        // screen stays open.
        name(add, "");
        assertEquals("不能为空", String.valueOf(input.getError()));
        name(add, "宠 物");
        assertEquals("不能出现空格", String.valueOf(input.getError()));
        // 交通 is already an expense category, so saving is refused with a toast and the add screen
        // stays open for the next try.
        name(add, "交通");
        assertEquals("该支出大类已存在,请修改后再保存", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // The same add screen is reused; a valid name now saves and closes it.
        name(add, "宠物");
        Tally.resume(expend);
        Tally.tapRow(expend, R.id.listview, "宠物");
        Activity edit = Phone.next(expend);
        name(edit, "餐饮");
        assertEquals("该名称已存在,请修改后保存", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The refused rename writes nothing, so exactly one JzBase row named 餐饮 remains.
        assertEquals(1, DataSupport.where("name like ?", "餐饮").count(JzBase.class));
    }
}
