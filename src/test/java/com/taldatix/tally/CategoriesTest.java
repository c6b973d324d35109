package com.taldatix.tally;

import android.app.Activity;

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

    @BeforeClass
    public static void serve() {
        Phone.server();
    }

    @Test
    public void explore() {
        Activity settings = Tally.open(Tally.enter(), R.id.tally_settings);
        Phone.show(settings, "settings");
        Activity expend = Tally.open(settings, R.id.spending_category);
        Phone.show(expend, "expend");
        expend.findViewById(R.id.add_category).performClick();
        Activity add = Phone.next(expend);
        Phone.show(add, "add-category");
        Tally.type(add, R.id.category_name, "宠物");
        add.findViewById(R.id.img_confirm).performClick();
        assertTrue(add.isFinishing());
        Tally.resume(expend);
        Phone.show(expend, "expend-added");
        Tally.tapRow(expend, R.id.listview, "宠物");
        Activity edit = Phone.next(expend);
        Phone.show(edit, "edit-category");
        edit.findViewById(R.id.add_sub_category).performClick();
        add = Phone.next(edit);
        Tally.type(add, R.id.category_name, "猫粮");
        add.findViewById(R.id.img_confirm).performClick();
        Tally.resume(edit);
        Phone.show(edit, "edit-category-sub");
        Tally.type(edit, R.id.category_name, "餐饮");
        edit.findViewById(R.id.img_confirm).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        Tally.type(edit, R.id.category_name, "宠物用品");
        edit.findViewById(R.id.img_confirm).performClick();
        assertTrue(edit.isFinishing());
        Tally.resume(expend);
        Phone.show(expend, "expend-renamed");
        for (Budget b : DataSupport.where("budget_type like ?", "宠物%").find(Budget.class)) System.out.println("BUDGET " + b.getBudget_type() + " " + b.getUser_name());
        Tally.tapRow(expend, R.id.listview, "宠物用品");
        edit = Phone.next(expend);
        edit.findViewById(R.id.detele_big_category).performClick();
        Phone.show(edit, "delete-dialog");
        Tally.confirm();
        assertTrue(edit.isFinishing());
        Tally.resume(expend);
        assertFalse(Tally.listed(expend, R.id.listview, "宠物用品"));

        Activity income = Tally.open(settings, R.id.income_category);
        Phone.show(income, "income");
        Activity members = Tally.open(settings, R.id.member);
        Phone.show(members, "members");
        Activity merchants = Tally.open(settings, R.id.merchants);
        Phone.show(merchants, "merchants");
        Activity projects = Tally.open(settings, R.id.projects);
        Phone.show(projects, "projects");
        Activity defaults = Tally.open(settings, R.id.default_settings);
        Phone.show(defaults, "defaults");
    }
}
