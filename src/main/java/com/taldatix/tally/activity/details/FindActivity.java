/*
 * Collects advanced-search filters on one screen and returns them to the caller as one string
 * array. Each filter row opens a picker activity; onActivityResult switches on the picker's result
 * code, updates that row's text and stores an SQL fragment with its argument in the shared
 * conditions map. onResume reapplies the chosen search scope, showing only the rows that scope
 * uses and removing map entries it cannot use. On confirm, submitSearch adds the user, type, date
 * and amount filters, joins every key into one where clause, appends the member clause, sets
 * result 14001 and finishes.
 */
package com.taldatix.tally.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.activity.account.ListsActivity;
import com.taldatix.tally.activity.account.SelectedAccountActivity;
import com.taldatix.tally.activity.calendar.CalendarActivity;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 高级查询--查询条件
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index into R.array.find_scope, set by result 11005. It stays 0 (all) until chosen; 1 to 4
     * select the type value added in submitSearch and the rows shown by updateLayoutsForScope.
     */
    private int searchScope; // 搜索范围
    private TextView searchScopeText;
    private TextView dateScopeText; // 日期范围
    private TextView startDateText, endDateText;
    private EditText minAmountEdit;
    private EditText maxAmountEdit;
    private AppCompatAutoCompleteTextView searchView;
    private FrameLayout expendLayout;
    private TextView expendText; // 支出
    private FrameLayout expendSubLayout; // 支出二级分类
    private TextView expendSubText;
    private FrameLayout incomeLayout;
    private TextView incomeText; // 收入
    private FrameLayout borrowTypeLayout;
    private TextView borrowTypeText; // 借款类型
    private FrameLayout debtorLayout;
    private TextView debtorText; // 债权人
    private FrameLayout memberLayout;
    private TextView memberText; // 成员
    private FrameLayout accountLayout;
    private TextView accountText;
    private FrameLayout projectLayout;
    private TextView projectText;
    private FrameLayout merchantLayout;
    private TextView merchantText;
    private FrameLayout repayLayout;
    private TextView repayText; // 还款人
    private FrameLayout rollOutLayout;
    private TextView rollOutText;
    private FrameLayout rollIntoLayout;
    private TextView rollIntoText;
    /**
     * Taken from the launching intent and replaced with the current time in onResume if absent; it
     * is passed to CalendarActivity as the starting date.
     */
    private Calendar calendar;
    /**
     * Maps an SQL where fragment with one placeholder to its argument. Keying by fragment makes a
     * second pick of the same filter replace the first. Insertion order keeps each argument
     * aligned with its placeholder in the joined clause. Reinserting an existing key keeps its
     * original position.
     */
    private Map<String, String> conditions = new LinkedHashMap<>();
    /**
     * Comma-separated member names from result 11007. submitSearch turns them into member clauses.
     * Scopes 3 and 4 reset it to null.
     */
    private String members;
    /**
     * Last picked first-level expense category, sent to the sub-category picker so it can list
     * that category's children.
     */
    private JzBase expendItem;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays -1 only when no intent came back, which the position checks below use to skip
        // work. A returned intent without the extra gives 0, the first entry.
        int position = -1;
        if (data != null) {
            position = data.getIntExtra("position", 0);
        }
        switch (resultCode) {
            case 10000:
                // 转出账户
                if (data != null) {
                    // The same result code serves the account row and the roll-out row. Both texts
                    // are updated, and the single account_name condition covers either.
                    TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");
                    if (tAccount != null) {
                        rollOutText.setText(tAccount.getAccount_name());
                        accountText.setText(tAccount.getAccount_name());
                        conditions.put("account_name like ?", tAccount.getAccount_name());
                    }
                }
                break;
            case 10001:
                // 转入账户
                if (data != null) {
                    TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");
                    if (tAccount != null) {
                        rollIntoText.setText(tAccount.getAccount_name());
                        conditions.put("to_account like ?", tAccount.getAccount_name());
                    }
                }
                break;
            case 10006:
                // 债权人
                if (data != null) {
                    TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");

                    if (tAccount != null) {
                        debtorText.setText(tAccount.getAccount_name());
                        conditions.put("creditor_name like ?", tAccount.getAccount_name());
                    }
                }
                break;
            case 11005:
                // 搜索范围
                if (position > -1) {
                    // The position indexes the same string array the scope picker showed, so the
                    // label and searchScope stay in step.
                    String[] strings = getResources().getStringArray(R.array.find_scope);
                    searchScopeText.setText(strings[position]);
                    searchScope = position;
                }
                break;
            case 11006:
                // 日期范围
                if (position > -1) {
                    String[] strings = getResources().getStringArray(R.array.date_type);
                    dateScopeText.setText(strings[position]);
                    // Overwrites both date texts. The texts, not any stored date, are what
                    // submitSearch later parses.
                    setDateRange(position);
                }
                break;
            case 11007:
                // 成员
                if (data != null) {
                    // Kept as the raw comma-separated string; it is only split when the search is
                    // submitted.
                    members = data.getStringExtra("jzbase");
                    if (members != null) {
                        memberText.setText(members);
                    }
                }
                break;
            case 12001:
                // 支出 - 一级分类
                if (data != null) {
                    // Stored in the field as well as shown, so a later tap on the sub-category row
                    // can pass it along.
                    expendItem = (JzBase) data.getSerializableExtra("jzbase");
                    if (expendItem != null) {
                        expendText.setText(expendItem.getName());
                        conditions.put("item_name_1 like ?", expendItem.getName());
                    }
                }
                break;
            case 12002:
                // 支出 - 二级分类
                if (data != null) {
                    JzBase item = (JzBase) data.getSerializableExtra("jzbase");
                    if (item != null) {
                        expendSubText.setText(item.getName());
                        conditions.put("item_name_2 like ?", item.getName());
                    }
                }
                break;
            case 12003:
                // 收入 - 一级分类
                if (data != null) {
                    // Runs the income-category query again and takes the entry at the returned
                    // position. It selects system categories, plus the current user's own entries,
                    // whose parent_id is "2". The size check skips a position past the end instead
                    // of throwing.
                    List<JzBase> list = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
                            DateUtils.currentUser.getUserName(), "2").find(JzBase.class);
                    if (list != null && list.size() > 0 && list.size() > position){
                        incomeText.setText(list.get(position).getName());
                        conditions.put("item_name_1 like ?", list.get(position).getName());
                    }
                }
                break;
            case 12004:
                // 商家, 借款人
                if (data != null) {
                    // The merchant and repay rows both launch this picker with code 12004, so
                    // either choice lands here and always sets the merchant text and biz_name.
                    JzBase item = (JzBase) data.getSerializableExtra("jzbase");
                    if (item != null) {
                        merchantText.setText(item.getName());
                        conditions.put("biz_name like ?", item.getName());

                        // For scope 2 the same pick also fills the repay row and adds payer_name.
                        // updateLayoutsForScope(2) later removes biz_name, so only payer_name is
                        // left for that scope.
                        if (searchScope == 2) {
                            // 若搜索范围为借款单, 此时商家即是还款人
                            repayText.setText(item.getName());
                            conditions.put("payer_name like ?", item.getName());
                        }
                    }
                }
                break;
            case 13004:
                // 从时间
                if (data != null) {
                    // Only the text changes. submitSearch parses the text, so the picked calendar
                    // is not stored; the calendar field used to seed the picker is left as it was.
                    Calendar calendar = (Calendar) data.getSerializableExtra("calendar");
                    if (calendar != null) {
                        startDateText.setText(DateUtils.formatDate(calendar.getTime()));
                    }
                }
                break;
            case 13005:
                // 到时间
                if (data != null) {
                    Calendar calendar = (Calendar) data.getSerializableExtra("calendar");
                    if (calendar != null) {
                        endDateText.setText(DateUtils.formatDate(calendar.getTime()));
                    }
                }
                break;
            case 11009:
                // 借款类型
                if (data != null) {
                    // The loan type is saved as its list position in string form, for example "1"
                    // for the second entry, not as the label.
                    String[] strings = getResources().getStringArray(R.array.borrow_type);
                    if (strings != null && strings.length > position) {
                        borrowTypeText.setText(strings[position]);
                        // Position string is bound to a like placeholder; with no wildcards this
                        // matches the stored value exactly.
                        conditions.put("loan_type like ?", position+"");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closes without setting a result.
        if (id == R.id.forward) {
            finish();
        } else if (id == R.id.img_confirm) {
            // The button is disabled while the search is built. submitSearch ends in finish(), so
            // re-enabling only matters if the activity stays open.
            try {
                v.setEnabled(false);
                submitSearch();
                v.setEnabled(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (id == R.id.search_view) {
            // Opens a plain search screen; no result is expected back.
            Intent intent1 = new Intent(this, SearchActivity.class);
            startActivity(intent1);
        } else if (id == R.id.search_scope_layout) {
            Intent i = new Intent(this, ListsActivity.class);
            i.putExtra("list_type", 11005);
            startActivityForResult(i, 11005);
        } else if (id == R.id.date_scope_layout) {
            Intent i = new Intent(this, ListsActivity.class);
            i.putExtra("list_type", 11006);
            startActivityForResult(i, 11006);
        } else if (id == R.id.start_date) {
            Intent i = new Intent(this, CalendarActivity.class);
            // Each date picker gets the same base calendar. Its calendar_type, not the request
            // code, is the code the picker returns here.
            i.putExtra("calendar", calendar);
            i.putExtra("calendar_type", 13004);
            startActivityForResult(i, 0);
        } else if (id == R.id.end_date) {
            Intent i = new Intent(this, CalendarActivity.class);
            i.putExtra("calendar", calendar);
            i.putExtra("calendar_type", 13005);
            startActivityForResult(i, 1);
        } else if (id == R.id.member_layout) {
            Intent i = new Intent(FindActivity.this, ListsActivity.class);
            i.putExtra("list_type", 11007);
            startActivityForResult(i, 11007);
        } else if (id == R.id.account_layout) {
            Intent i = new Intent(FindActivity.this, SelectedAccountActivity.class);
            startActivityForResult(i, 10000);
        } else if (id == R.id.project_layout) {
            Intent i = new Intent(FindActivity.this, ListsActivity.class);
            i.putExtra("list_type", 11008);
            startActivityForResult(i, 11008);
        } else if (id == R.id.expend_layout) {
            Intent i = new Intent(this, ListsActivity.class);
            i.putExtra("list_type", 12001);
            startActivityForResult(i, 12001);
        } else if (id == R.id.expend_sub_layout) {
            Intent i = new Intent(this, ListsActivity.class);
            // Sends the chosen parent category, or null if none has been picked yet.
            i.putExtra("jzbase", expendItem);
            i.putExtra("list_type", 12002);
            startActivityForResult(i, 12002);
        } else if (id == R.id.income_layout) {
            Intent i = new Intent(this, ListsActivity.class);
            i.putExtra("list_type", 12003);
            startActivityForResult(i, 12003);
        } else if (id == R.id.borrow_type_layout) {
            Intent i = new Intent(this, ListsActivity.class);
            i.putExtra("list_type", 11009);
            startActivityForResult(i, 11009);
        } else if (id == R.id.debtor_layout) {
            Intent intent = new Intent(this, SelectedAccountActivity.class);
            // Debtor, roll-out and roll-in all use SelectedAccountActivity and differ only in this
            // account_count extra and in the request code.
            intent.putExtra("account_count", 3);
            startActivityForResult(intent, 10006);
        } else if (id == R.id.merchant_layout) {
            Intent i = new Intent(this, ListsActivity.class);
            i.putExtra("list_type", 12004);
            startActivityForResult(i, 12004);
        } else if (id == R.id.repay_layout) {
            // Same list type and request code as the merchant row; the repay value is only filled
            // when the scope is 2.
            Intent i = new Intent(this, ListsActivity.class);
            i.putExtra("list_type", 12004);
            startActivityForResult(i, 12004);
        } else if (id == R.id.roll_out_layout) {
            Intent intent = new Intent(this, SelectedAccountActivity.class);
            intent.putExtra("account_count", 0);
            startActivityForResult(intent, 10000);
        } else if (id == R.id.roll_into_layout) {
            Intent intent = new Intent(this, SelectedAccountActivity.class);
            intent.putExtra("account_count", 1);
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found after setContentView and before onResume, which uses the layouts
        // straight away.
        setContentView(R.layout.activity_find);

        // May be null when the caller sends no calendar; onResume fills it in.
        calendar = (Calendar) getIntent().getSerializableExtra("calendar");

        searchScopeText = (TextView) findViewById(R.id.search_scope);
        dateScopeText = (TextView) findViewById(R.id.date_scope);
        startDateText = (TextView) findViewById(R.id.start_date);
        endDateText = (TextView) findViewById(R.id.end_date);
        minAmountEdit = (EditText) findViewById(R.id.min_amount);
        maxAmountEdit = (EditText) findViewById(R.id.max_amount);
        searchView = (AppCompatAutoCompleteTextView) findViewById(R.id.search_view);
        searchView.setOnClickListener(this);

        expendLayout = (FrameLayout) findViewById(R.id.expend_layout);
        expendText = (TextView) findViewById(R.id.expend);
        expendSubLayout = (FrameLayout) findViewById(R.id.expend_sub_layout);
        expendSubText = (TextView) findViewById(R.id.expend_sub);
        incomeLayout = (FrameLayout) findViewById(R.id.income_layout);
        incomeText = (TextView) findViewById(R.id.income);
        borrowTypeLayout = (FrameLayout) findViewById(R.id.borrow_type_layout);
        borrowTypeText = (TextView) findViewById(R.id.borrow_type);
        debtorLayout = (FrameLayout) findViewById(R.id.debtor_layout);
        debtorText = (TextView) findViewById(R.id.debtor);
        memberLayout = (FrameLayout) findViewById(R.id.member_layout);
        memberText = (TextView) findViewById(R.id.member);
        accountLayout = (FrameLayout) findViewById(R.id.account_layout);
        accountText = (TextView) findViewById(R.id.account);
        projectLayout = (FrameLayout) findViewById(R.id.project_layout);
        projectText = (TextView) findViewById(R.id.project);
        merchantLayout = (FrameLayout) findViewById(R.id.merchant_layout);
        merchantText = (TextView) findViewById(R.id.merchant);
        repayLayout = (FrameLayout) findViewById(R.id.repay_layout);
        repayText = (TextView) findViewById(R.id.repay);
        rollOutLayout = (FrameLayout) findViewById(R.id.roll_out_layout);
        rollOutText = (TextView) findViewById(R.id.roll_out);
        rollIntoLayout = (FrameLayout) findViewById(R.id.roll_into_layout);
        rollIntoText = (TextView) findViewById(R.id.roll_into);

        // 设置默认时间
        startDateText.setText(DateUtils.formatDate(DateUtils.firstDayOfMonthOffset(calendar, 0)));
        // Defaults to the month of the passed calendar, from its first to its last day, matching
        // what setDateRange does for position 4 when no calendar is given.
        endDateText.setText(DateUtils.formatDate(DateUtils.lastDayOfMonthOffset(calendar, 0)));
    }

    @Override
    protected void onResume() {
        // The default calendar is created here, not in onCreate, so a null extra has already been
        // passed to the month helpers above.
        super.onResume();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Created with the activity, so the map exists whenever a result arrives, even after the
        // screen is recreated.
        if (conditions == null) {
            conditions = new LinkedHashMap<>();
        }
        // Reapplied on every resume so that a scope returned in onActivityResult updates
        // visibility and prunes the conditions before the user can submit.
        updateLayoutsForScope(searchScope);
    }

    // 提交搜索
    private void submitSearch() throws Throwable {
        // All filters are read from the widgets at submit time, so dates the user typed or picked
        // are treated alike.
        String startDate = startDateText.getText().toString();
        String endDate = endDateText.getText().toString();
        String minAmount = minAmountEdit.getText().toString();
        String maxAmount = maxAmountEdit.getText().toString();

        // Always added, so the clause is never empty and always limits results to the current
        // user.
        conditions.put("user_name like ?", DateUtils.currentUser.getUserName());
        // Scope 0 adds no type filter; scopes 1 to 4 map to type values "1", "0", "2" and "3".
        switch (searchScope) {
            case 1:
                // 流水
                conditions.put("type like ?", "1");
                break;
            case 2:
                // 借款单
                conditions.put("type like ?", "0");
                break;
            case 3:
                // 转账
                conditions.put("type like ?", "2");
                break;
            case 4:
                // 出借表
                conditions.put("type like ?", "3");
                break;
        }

        if (!TextUtils.isEmpty(startDate)) {
            // Stored as epoch milliseconds in string form, for example the start of "2020-01-15"
            // in the device time zone.
            conditions.put("jzDate >= ?", DateUtils.parseDateWithFormat(startDate, "yyyy-MM-dd").getTime() + "");
        }
        if (!TextUtils.isEmpty(endDate)) {
            // 增加 23:59:59, 否则会丢失最后一天数据
            conditions.put("jzDate <= ?", DateUtils.parseDateTime(endDate + " 23:59:59").getTime() + "");
        }
        // Amounts go in as typed strings, with no numeric check here.
        if (!TextUtils.isEmpty(minAmount)) {
            conditions.put("amount >= ?", minAmount);
        }
        if (!TextUtils.isEmpty(maxAmount)) {
            conditions.put("amount <= ?", maxAmount);
        }

        // 封装数组
        StringBuilder builder = new StringBuilder();
        LinkedList<String> list = new LinkedList<>();
        Object[] keys = conditions.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            if (i == 0) {
                builder.append(keys[i]);
            } else {
                builder.append(" and ").append(keys[i]);
            }
            list.add(conditions.get(keys[i]));
        }
        // The clause goes first and the arguments follow in placeholder order, the layout
        // LitePal's where(String...) takes.
        list.addFirst(builder.toString());

        // 成员
        if (members != null) {
            // Each name adds one like clause and one "%name%" argument, so substrings also match.
            // One name "a" gives " and member like ?". Names "a,b" give " and (member like ? and
            // member like ?)" with "%a%" and "%b%" added in that order.
            String[] array = members.split(",");
            if (array != null && array.length > 0) {
                StringBuilder builder1 = new StringBuilder();
                for (int i = 0; i < array.length; i++) {
                    if (i == 0) {
                        if (i == array.length - 1) {
                            builder1.append(" and member like ?");
                        } else {
                            builder1.append(" and (member like ?");
                        }
                    } else {
                        if (i == array.length - 1) {
                            builder1.append(" and member like ?)");
                        } else {
                            builder1.append(" and member like ?");
                        }
                    }

                    list.add("%" + array[i] + "%");
                }

                // The member text is appended to the clause already at index 0, after the
                // map-based conditions, matching the order in which its arguments were added.
                list.set(0, list.getFirst() + builder1.toString());
            }
        }

        Logger.logLong(list.toString());

        // Reuses the launching intent as the result, so its original extras, such as calendar,
        // travel back with remember_rule.
        Intent intent = getIntent();
        String[] conditions1 = new String[list.size()];
        list.toArray(conditions1);
        intent.putExtra("remember_rule", conditions1);
        setResult(14001, intent);
        finish();
    }


    // 更新布局
    private void updateLayoutsForScope(int scope) {
        // Each case shows the rows its scope uses, hides the rest and removes conditions from
        // hidden rows, so switching scope does not leave stale filters. Scopes outside 0 to 4
        // change nothing. user_name, type, dates, amounts and account_name are never removed here.
        switch (scope) {
            case 0:
                // 所有
                memberLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                expendLayout.setVisibility(View.GONE);
                expendSubLayout.setVisibility(View.GONE);
                incomeLayout.setVisibility(View.GONE);
                borrowTypeLayout.setVisibility(View.GONE);
                debtorLayout.setVisibility(View.GONE);
                projectLayout.setVisibility(View.GONE);
                merchantLayout.setVisibility(View.GONE);
                repayLayout.setVisibility(View.GONE);
                rollOutLayout.setVisibility(View.GONE);
                rollIntoLayout.setVisibility(View.GONE);

                // Scope 0 keeps only the account and member filters from the pickers.
                conditions.remove("item_name_1 like ?");
                conditions.remove("item_name_2 like ?");
                conditions.remove("payer_name like ?");
                conditions.remove("biz_name like ?");
                conditions.remove("to_account like ?");
                conditions.remove("loan_type like ?");
                conditions.remove("creditor_name like ?");
                break;
            case 1:
                // 流水
                expendLayout.setVisibility(View.VISIBLE);
                expendSubLayout.setVisibility(View.VISIBLE);
                memberLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                merchantLayout.setVisibility(View.VISIBLE);

                incomeLayout.setVisibility(View.GONE);
                borrowTypeLayout.setVisibility(View.GONE);
                debtorLayout.setVisibility(View.GONE);
                projectLayout.setVisibility(View.GONE);
                repayLayout.setVisibility(View.GONE);
                rollOutLayout.setVisibility(View.GONE);
                rollIntoLayout.setVisibility(View.GONE);

                // Scope 1 keeps the category, merchant, account and member filters, but not the
                // sub-category-independent loan ones.
                conditions.remove("payer_name like ?");
                conditions.remove("to_account like ?");
                conditions.remove("loan_type like ?");
                conditions.remove("creditor_name like ?");
                break;
            case 2:
                // 借款单
                memberLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                expendLayout.setVisibility(View.GONE);
                expendSubLayout.setVisibility(View.GONE);
                // Scope 2 shows the income row and keeps item_name_1. It also keeps payer_name,
                // which is set by the 12004 picker in this scope.
                incomeLayout.setVisibility(View.VISIBLE);
                borrowTypeLayout.setVisibility(View.GONE);
                debtorLayout.setVisibility(View.GONE);
                projectLayout.setVisibility(View.GONE);
                merchantLayout.setVisibility(View.GONE);
                repayLayout.setVisibility(View.VISIBLE);
                rollOutLayout.setVisibility(View.GONE);
                rollIntoLayout.setVisibility(View.GONE);

                conditions.remove("item_name_2 like ?");
                conditions.remove("biz_name like ?");
                conditions.remove("to_account like ?");
                conditions.remove("loan_type like ?");
                conditions.remove("creditor_name like ?");
                break;
            case 3:
                // 转账
                memberLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                expendLayout.setVisibility(View.GONE);
                expendSubLayout.setVisibility(View.GONE);
                incomeLayout.setVisibility(View.GONE);
                borrowTypeLayout.setVisibility(View.GONE);
                debtorLayout.setVisibility(View.GONE);
                projectLayout.setVisibility(View.GONE);
                merchantLayout.setVisibility(View.GONE);
                repayLayout.setVisibility(View.GONE);
                rollOutLayout.setVisibility(View.VISIBLE);
                rollIntoLayout.setVisibility(View.VISIBLE);

                conditions.remove("item_name_1 like ?");
                conditions.remove("item_name_2 like ?");
                conditions.remove("payer_name like ?");
                conditions.remove("biz_name like ?");
                conditions.remove("loan_type like ?");
                conditions.remove("creditor_name like ?");
                // Transfers hide the member row, so any member filter is dropped as well;
                // to_account and account_name are kept.
                members = null;
                break;
            case 4:
                // 出借表
                memberLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                expendLayout.setVisibility(View.GONE);
                expendSubLayout.setVisibility(View.GONE);
                incomeLayout.setVisibility(View.GONE);
                borrowTypeLayout.setVisibility(View.VISIBLE);
                debtorLayout.setVisibility(View.VISIBLE);
                projectLayout.setVisibility(View.GONE);
                merchantLayout.setVisibility(View.GONE);
                repayLayout.setVisibility(View.GONE);
                rollOutLayout.setVisibility(View.GONE);
                rollIntoLayout.setVisibility(View.GONE);

                conditions.remove("item_name_1 like ?");
                conditions.remove("item_name_2 like ?");
                conditions.remove("payer_name like ?");
                conditions.remove("biz_name like ?");
                conditions.remove("to_account like ?");
                // Loan-table scope keeps loan_type and creditor_name and drops the member filter.
                members = null;
                break;
        }
    }

    // 设置时间范围
    private void setDateRange(int position) {
        Calendar calendar = Calendar.getInstance();
        switch (position) {
            // Position 0 and any unknown position both give today to today.
            case 0:
                startDateText.setText(DateUtils.formatDate(calendar.getTime()));
                endDateText.setText(DateUtils.formatDate(calendar.getTime()));
                break;
            case 1:
                startDateText.setText(DateUtils.formatDate(DateUtils.getYesterday()));
                endDateText.setText(DateUtils.formatDate(DateUtils.getYesterday()));
                break;
            case 2:
                //<!-- 本周 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.getStartOfWeek()));
                endDateText.setText(DateUtils.formatDate(DateUtils.getEndOfWeek()));
                break;
            case 3:
                //<!-- 上周 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.getStartOfLastWeek()));
                endDateText.setText(DateUtils.formatDate(DateUtils.getEndOfLastWeek()));
                break;
            case 4:
                //<!-- 本月 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.firstDayOfMonthOffset(null, 0)));
                endDateText.setText(DateUtils.formatDate(DateUtils.lastDayOfMonthOffset(null, 0)));
                break;
            case 5:
                //<!-- 上月 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.firstDayOfMonthOffset(null, -1)));
                endDateText.setText(DateUtils.formatDate(DateUtils.lastDayOfMonthOffset(null, -1)));
                break;
            case 6:
                // Start uses month offset -2 and end uses offset 0, so the range runs from the
                // start of the month two back to the end of the current month as those helpers
                // count it.
                startDateText.setText(DateUtils.formatDate(DateUtils.firstDayOfMonthOffset(null, -2)));
                endDateText.setText(DateUtils.formatDate(DateUtils.lastDayOfMonthOffset(null, 0)));
                break;
            case 7:
                //<!-- 本季度 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.getStartOfQuarter(calendar.getTime())));
                endDateText.setText(DateUtils.formatDate(DateUtils.getEndOfQuarter(calendar.getTime())));
                break;
            case 8:
                //<!-- 上季度 -->
                calendar.add(Calendar.MONTH, -3);
                startDateText.setText(DateUtils.formatDate(DateUtils.getStartOfQuarter(calendar.getTime())));
                endDateText.setText(DateUtils.formatDate(DateUtils.getEndOfQuarter(calendar.getTime())));
                break;
            case 9:
                //<!-- 本年度 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.startOfYearOffset(0)));
                endDateText.setText(DateUtils.formatDate(DateUtils.endOfYearOffset(0)));
                break;
            case 10:
                //<!-- 上年度 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.startOfYearOffset(-1)));
                endDateText.setText(DateUtils.formatDate(DateUtils.endOfYearOffset(-1)));
                break;
            case 11:
                //<!-- 近7天 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.addDays(-6)));
                endDateText.setText(DateUtils.formatDate(DateUtils.addDays(0)));
                break;
            case 12:
                //<!-- 近30天 -->
                startDateText.setText(DateUtils.formatDate(DateUtils.addDays(-29)));
                endDateText.setText(DateUtils.formatDate(DateUtils.addDays(0)));
                break;
            default:
                // Falls back to today for any position the list does not define.
                startDateText.setText(DateUtils.formatDate(calendar.getTime()));
                endDateText.setText(DateUtils.formatDate(calendar.getTime()));
                break;
        }
    }
}
