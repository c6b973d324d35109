/*
 * Lists the current user's quick-entry templates and turns one into a saved bookkeeping record.
 * onResume reloads shorthandList from the database. Tapping a row stores its index in
 * clickedPosition and opens the calculator. When the calculator returns an amount,
 * onActivityResult copies the template's fields into a Remember, saves it, moves the linked
 * account balances and closes the screen. Swiping a row left shows edit and delete actions, built
 * by ShorthandMenuCreator and handled by ShorthandMenuItemClickListener, and the add button opens
 * ModelActivity with no template.
 */
package com.taldatix.tally.activity.shorthand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldatix.lib.util.Logger;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.ShorthandAdapter;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ShorthandActivity extends BaseActivity implements View.OnClickListener {

    private SwipeMenuListView listView;
    private TextView emptyTipsView;
    List<Shorthand> shorthandList;
    /**
     * Index into shorthandList of the last tapped row; it must still point at the same template
     * when the calculator result comes back.
     */
    int clickedPosition;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forward) {
            finish();
        } else if (id == R.id.add_short_model) {
            Intent intent = new Intent(this, ModelActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstatnceState) {
        super.onCreate(savedInstatnceState);
        if (savedInstatnceState != null) {
            // Restored so that a result arriving after the activity was recreated still finds the
            // tapped row; it is 0 if nothing was saved.
            clickedPosition = savedInstatnceState.getInt("clickedPosition", 0);
        }

        setContentView(R.layout.activity_shorthand);
        emptyTipsView = (TextView) findViewById(R.id.empty_tips);
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        shorthandList = new ArrayList<>();

        // The adapter wraps shorthandList itself; refreshList later refills this same list and
        // sets a fresh adapter.
        listView.setAdapter(new ShorthandAdapter(this, shorthandList));
        listView.setOnItemClickListener(new ShorthandItemClickListener(this));

        //侧滑菜单及其点击监听
        SwipeMenuCreator creator = new ShorthandMenuCreator(this);
        listView.setMenuCreator(creator);
        // Rows open their menu only when swiped to the left.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnMenuItemClickListener(new ShorthandMenuItemClickListener(this));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("clickedPosition", clickedPosition);
    }

    /**
     * 若有从计算器传回的结果,插入记账记录数据表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result coded 13006, the same value used for the calculator request, is read for
        // an amount here.
        if (resultCode == 13006 && data != null) {
            float amount = data.getFloatExtra("calculator_result", -1f);

            // -1 is the default when the extra is missing, so only a returned amount passes; an
            // amount of 0 is accepted.
            if (amount > -1f) {
                // clickedPosition was set by the last tap. onActivityResult runs before onResume
                // reloads the list, so a recreated activity loads it here first.
                if (shorthandList.isEmpty()) {
                    refreshList();
                }
                Shorthand shorthand = shorthandList.get(clickedPosition);
                Logger.logLong(shorthand.toString());
                Remember remember = new Remember();
                remember.setUser_name(DateUtils.currentUser.getUserName());
                remember.setAccount_name(shorthand.getAccount_name());
                remember.setAccount_id(shorthand.getAccount_id());
                remember.setBiz_name(shorthand.getBiz_name());
                remember.setType(shorthand.getType());
                remember.setAccount_type(shorthand.getAccount_type());
                remember.setAmount(amount);
                remember.setCreditor_name(shorthand.getCreditor_name());
                remember.setIncome_pay_flag(shorthand.getIncome_pay_flag());
                remember.setItem_name_1(shorthand.getItem_name_1());
                remember.setItem_name_2(shorthand.getItem_name_2());
                remember.setLoan_type(shorthand.getLoan_type());
                remember.setMember(shorthand.getMember());
                remember.setPayer_name(shorthand.getPayer_name());
                remember.setProject(shorthand.getProject());
                // The template's name becomes the record's remark.
                remember.setRemark(shorthand.getName());
                remember.setRepayment_date(shorthand.getRepayment_date());
                remember.setRepayment_remind_flag(shorthand.getRepayment_remind_flag());
                remember.setTo_account(shorthand.getTo_account());
                remember.setTo_account_id(shorthand.getTo_account_id());

                // One Calendar instant feeds every date field, so the text and millisecond forms
                // of all three dates agree.
                Calendar calendar = Calendar.getInstance();
                remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                remember.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                remember.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                remember.setJzDate(calendar.getTimeInMillis());
                remember.setCreateDate(calendar.getTimeInMillis());
                remember.setUpdateDate(calendar.getTimeInMillis());

                TAccount from = DataSupport.find(TAccount.class, shorthand.getAccount_id());
                TAccount to = DataSupport.find(TAccount.class, shorthand.getTo_account_id());
                // An income (type 0) adds to its account, as the income form does.
                float out = shorthand.getType() == 0 ? -amount : amount;

                // Example: type 1 with amount 50 and a source balance of 200 gives out 50 and a
                // stored balance of 150, while type 0 gives out -50 and 250. The balance is stored
                // only when the source account exists and the template names it.
                if (from != null && shorthand.getAccount_name() != null) {
                    remember.setAccount_balance(from.getBalance_amount1() - out);
                }

                // The destination side always gains the full amount, whatever the type.
                if (to != null && shorthand.getTo_account() != null) {
                    remember.setTo_account_balance(to.getBalance_amount1() + amount);
                }

                // Balances change only after the record saves, so a failed save leaves the
                // accounts untouched.
                if (remember.save()) {
                    Logger.logLong(remember.toString());
                    //修改金额
                    if (from != null) {
                        // A fresh TAccount carries only the changed columns, and update(id) writes
                        // them onto the stored row, leaving its other columns as they are.
                        TAccount fromAccount = new TAccount();
                        fromAccount.setBalance_amount1(from.getBalance_amount1() - out);
                        // Account type 1 also tracks debt, which rises by out: a debt of 100 with
                        // out 50 becomes 150.
                        if (from.getAccount_type() == 1) {
                            fromAccount.setDebt_amount1(from.getDebt_amount1() + out);
                            // LitePal's update skips fields holding their default value, so a
                            // result of exactly 0 must be marked with setToDefault to reach the
                            // database.
                            if (fromAccount.getDebt_amount1() == 0) fromAccount.setToDefault("debt_amount1");
                        }
                        if (fromAccount.getBalance_amount1() == 0) fromAccount.setToDefault("balance_amount1");
                        fromAccount.update(from.getId());

                        // This update sits inside the source-account block, so it runs only when
                        // the source account was found as well.
                        if (shorthand.getTo_account() != null && to != null) {
                            TAccount toAccount = new TAccount();
                            toAccount.setBalance_amount1(to.getBalance_amount1() + amount);
                            if (to.getAccount_type() == 1) {
                                // For a type 1 destination, the debt falls by the amount received.
                                toAccount.setDebt_amount1(to.getDebt_amount1() - amount);
                                if (toAccount.getDebt_amount1() == 0) toAccount.setToDefault("debt_amount1");
                            }
                            if (toAccount.getBalance_amount1() == 0) toAccount.setToDefault("balance_amount1");
                            toAccount.update(to.getId());
                        }
                    }
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Once the entry is saved, the screen closes and control returns to the
                    // caller.
                    this.finish();
                } else {
                    Toast.makeText(this, "快速记账失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logLong("onResume");
        refreshList();
    }

    final void refreshList () {
        // Only templates whose user_name matches the signed-in user are loaded.
        List<Shorthand> list = DataSupport.where("user_name = ?", DateUtils.currentUser.getUserName()).find(Shorthand.class);
        // An empty result clears the list too, so a deleted last template leaves the screen.
        if (list != null) {
            Logger.logLong(list.toString());
            emptyTipsView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            shorthandList.clear();
            shorthandList.addAll(list);
            // A new adapter is set each time, so the list view redraws from the refilled list.
            listView.setAdapter(new ShorthandAdapter(this, shorthandList));
        } else if (shorthandList.size() == 0){
            emptyTipsView.setVisibility(View.VISIBLE);
        } else {
            emptyTipsView.setVisibility(View.GONE);
        }
    }
}
