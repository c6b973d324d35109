/*
 * Drives the shorthand template list with the screen helpers from TallyRecordTest. Templates are
 * added on the template screen, edited or deleted through a row's swipe menu, and used by tapping
 * a row, which opens a calculator whose confirmed amount saves a record of the template's kind.
 */
package com.taldatix.tally;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.taldatix.iLoans.lmjr.Phone;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.TAccount;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.taldatix.tally.TallyRecordTest.back;
import static com.taldatix.tally.TallyRecordTest.enterTally;
import static com.taldatix.tally.TallyRecordTest.follow;
import static com.taldatix.tally.TallyRecordTest.open;
import static com.taldatix.tally.TallyRecordTest.page;
import static com.taldatix.tally.TallyRecordTest.tap;
import static com.taldatix.tally.TallyRecordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shorthand templates: added, edited and deleted from the swipe menu, and used with one tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TallyShorthandTest {

    @BeforeClass
    public static void serve() {
        // Runs once, before any test of this class.
        Phone.server();
    }

    /** Swipes the list row showing this text to the left, opening its menu. */
    static void swipe(Activity activity, String text) {
        // Only a row whose text is shown can be found; otherwise row is null and the loop fails.
        ListView list = (ListView) activity.findViewById(R.id.listview);
        View row = TallyRecordTest.find(list, text);
        // Climbs from the matched text to the list's direct child, whose position the swipe needs.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The gesture runs along the row's vertical middle and starts 10 pixels in from the list's
        // right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        // Down, a move left of 100 and then 300 pixels, and up, each 50 ms apart, make one
        // leftward drag that opens the row's menu.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 300, y, 0));
        Phone.settle(200);
    }

    @Test
    public void templatesAreAddedEditedDeletedAndEnteredWithOneTap() {
        HomeActivity home = enterTally();
        TAccount cash = TallyRecordTest.account("钱包", 0, 500);
        Activity list = open(home, home.findViewById(R.id.shorthand));
        // An empty list shows the add hint.
        assertTrue(Phone.texts(list).contains("还没有速记模板，点击添加"));

        Activity model = open(list, list.findViewById(R.id.add_short_model));
        View expend = page(model, 0);
        // An expense template on page 0 takes its category in two taps, parent then child.
        Activity picker = open(model, expend.findViewById(R.id.type_layout));
        tap(picker, "餐饮");
        tap(picker, "午餐");
        back(model, picker);
        type(expend, R.id.model_name, "午饭");
        Phone.show(model, "tally-model");
        expend.findViewById(R.id.btn_save).performClick();
        assertTrue(model.isFinishing());
        model = open(list, list.findViewById(R.id.add_short_model));
        // An income template on page 1 is saved with a name only.
        type(page(model, 1), R.id.model_name, "发工资");
        page(model, 1).findViewById(R.id.btn_save).performClick();

        // The list is reopened so both new templates are listed.
        list = open(home, home.findViewById(R.id.shorthand));
        Phone.show(list, "tally-shorthand");
        swipe(list, "午饭");
        tap(list, "编辑");
        model = follow();
        // Editing opens the expense form, which has the merchant field.
        assertTrue(Phone.texts(model).contains("商家"));
        type(page(model, 0), R.id.model_name, "午饭套餐");
        page(model, 0).findViewById(R.id.btn_save).performClick();
        Shorthand lunch = DataSupport.where("name like ?", "午饭套餐").find(Shorthand.class).get(0);
        assertEquals(1, lunch.getType());
        // The rename keeps the template's type and category.
        assertEquals("午餐", lunch.getItem_name_2());

        list = open(home, home.findViewById(R.id.shorthand));
        tap(list, "发工资");
        // Tapping a template row opens the calculator; its keys are tapped one digit at a time, 2,
        // 0, 0.
        Activity calculator = follow();
        tap(calculator, "2");
        tap(calculator, "0");
        tap(calculator, "0");
        tap(calculator, "确定");
        back(list, calculator);
        // The income template adds to the wallet: 500 + 200 = 700.
        assertEquals(700f, TallyRecordTest.balance(cash), 0.001);

        list = open(home, home.findViewById(R.id.shorthand));
        swipe(list, "发工资");
        tap(list, "删除");
        assertEquals(1, DataSupport.where("id > 0").count(Shorthand.class));
        // Deleting a template leaves one Record row with type 4 and oper_flag 3.
        assertEquals(1, DataSupport.where("type like 4 and oper_flag like 3").count(Record.class));
        assertTrue(TallyRecordTest.find(list.getWindow().getDecorView(), "发工资") == null);

        tap(list, "午饭套餐");
        calculator = follow();
        tap(calculator, "2");
        tap(calculator, "5");
        Phone.show(calculator, "tally-calculator");
        tap(calculator, "确定");
        back(list, calculator);
        // The expense saved from the template takes the typed 25 and the template name as its
        // remark: 700 - 25 = 675.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Remember> saved = DataSupport.where("type like 1").find(Remember.class);
        assertEquals(25.0, saved.get(0).getAmount(), 0.001);
        assertEquals("午饭套餐", saved.get(0).getRemark());
        assertEquals(675f, TallyRecordTest.balance(cash), 0.001);

        list = open(home, home.findViewById(R.id.shorthand));
        swipe(list, "午饭套餐");
        tap(list, "删除");
        assertTrue(TallyRecordTest.find(list.getWindow().getDecorView(), "午饭套餐") == null);
        // Deleting the last template brings the empty hint back.
        assertTrue(Phone.texts(list).contains("还没有速记模板，点击添加"));
    }

    @Test
    public void anEditedTransferTemplateCannotGoToItsOwnAccount() {
        HomeActivity home = enterTally();
        TallyRecordTest.account("钱包", 0, 500);
        TallyRecordTest.account("银行卡", 0, 200);
        Activity list = open(home, home.findViewById(R.id.shorthand));
        Activity model = open(list, list.findViewById(R.id.add_short_model));
        // A transfer template saved with a name only. Its stored to_account is "银行卡", so its
        // source is the wallet.
        type(page(model, 2), R.id.model_name, "存钱");
        page(model, 2).findViewById(R.id.btn_save).performClick();
        assertTrue(model.isFinishing());

        list = open(home, home.findViewById(R.id.shorthand));
        swipe(list, "存钱");
        tap(list, "编辑");
        model = follow();
        // The edit screen shows the template's form on page 0. Choosing the wallet as target makes
        // both sides one account.
        Activity picker = open(model, page(model, 0).findViewById(R.id.right_account_type));
        tap(picker, "钱包");
        back(model, picker);
        page(model, 0).findViewById(R.id.btn_save).performClick();
        assertEquals("同一账户间不能转账", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored target unchanged.
        assertEquals("银行卡", DataSupport.where("name like ?", "存钱").find(Shorthand.class).get(0).getTo_account());
    }
}
