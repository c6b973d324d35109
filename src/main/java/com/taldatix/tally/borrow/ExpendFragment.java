/*
 * Shows a form for entering one expense, either as a new entry or as an edit of a record passed in
 * through the fragment arguments. onCreateView fills the form and a working Remember either from
 * the user's stored defaults or from the passed record. Each picker screen is started for a
 * result, and onActivityResult writes the returned choice into both its label and that same
 * Remember. The two buttons check the amount, remark, account and member split, then insert or
 * update the record with LitePal and adjust the stored account balance. The fields remember,
 * selectedAccount, calendar and members are the state shared between the form, the pickers and the
 * save paths.
 */
package com.taldatix.tally.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.account.ListsActivity;
import com.taldatix.tally.activity.account.SelectedAccountActivity;
import com.taldatix.tally.activity.calendar.SettingsDateActivity;
import com.taldatix.tally.activity.remember.ExpendCategoryActivity;
import com.taldatix.tally.activity.remember.SelectMemberActivity;
import com.taldatix.tally.activity.settings.MerchantActivity;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.util.RememberBalanceHelper;
import com.taldatix.tally.sync.JzBaseCounter;
import com.taldatix.tally.view.AmountTextWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One Remember object lives for the whole view and is reused by every save. The save-and-continue
 * button can therefore insert several rows from the same object, which is why its saved state is
 * cleared before each insert.
 */
public class ExpendFragment extends Fragment implements View.OnClickListener {

    private EditText amountInput;
    private EditText remarkInput;
    /**
     * The working record. It is rebuilt in onCreateView, changed by every picker result, and is
     * what save() inserts or update() writes.
     */
    private Remember remember;
    /**
     * Non-null only when a record was passed through newInstance. It switches the form to edit
     * mode: the first button deletes, the save button updates by this record's id, and
     * saveSubRemembers reuses its sub-records.
     */
    private Remember originalRemember;
    private TextView typeText;
    private TextView accountText;
    private TextView dateText;
    private TextView memberText;
    private TextView projectText;
    private TextView merchantText;
    /**
     * Time of the entry. It is replaced by the date picker's result and sent back to the picker on
     * the next tap, so the picker opens at the last chosen time.
     */
    private Calendar calendar;
    /**
     * Account whose stored balance is changed after a save. It stays null when no account exists
     * or the edit-mode lookup finds none.
     */
    private TAccount selectedAccount;

    /**
     * Members chosen for the entry. With one or none the amount is not split. With more than one,
     * their average amounts must add up to the total and each one is saved as a SubRemember.
     */
    private ArrayList<JzBase> members;

    /**
     * 根据父类型获取图标
     */
    private int getCategoryIcon(JzBase base) {
        // Picks the icon from the category's parent id alone. For example, a base with parent id
        // 209 gives icon_bus, and any parent id not listed falls through to icon_expend_report.
        int result;
        switch (base.getParent_id()) {
            case 199:
                result = R.drawable.icon_dining;
                break;
            case 209:
                result = R.drawable.icon_bus;
                break;
            case 227:
                result = R.drawable.icon_shopping;
                break;
            case 242:
                result = R.drawable.icon_yule;
                break;
            case 256:
                result = R.drawable.icon_yijiao;
                break;
            case 270:
                result = R.drawable.icon_jujia;
                break;
            case 288:
                result = R.drawable.icon_invest;
                break;
            case 304:
                result = R.drawable.icon_renqing;
                break;
            case 313:
                result = R.drawable.icon_business;
                break;
            default:
                result = R.drawable.icon_expend_report;
                break;
        }
        return result;
    }

    /**
     * 新建支出界面
     */
    public static ExpendFragment newInstance(Remember remember) {
        // The record is stored under the key "remember", which onCreate reads back. Passing null
        // gives a fragment in new-entry mode.
        ExpendFragment fragment = new ExpendFragment();
        Bundle args = new Bundle();
        args.putSerializable("remember", remember);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, such as after a plain constructor call, originalRemember stays null
        // and the form opens in new-entry mode.
        if (getArguments() != null)
            originalRemember = (Remember) getArguments().getSerializable("remember");

        // Created here, before onCreateView runs, because the default-member lookup there adds to
        // this list.
        members = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_expend, container, false);

        amountInput = (EditText) v.findViewById(R.id.expend_amount);
        typeText = (TextView) v.findViewById(R.id.expend_type);
        accountText = (TextView) v.findViewById(R.id.account_type);
        remarkInput = (EditText) v.findViewById(R.id.remark);
        dateText = (TextView) v.findViewById(R.id.settings_data);
        memberText = (TextView) v.findViewById(R.id.member_type);
        projectText = (TextView) v.findViewById(R.id.project_type);
        merchantText = (TextView) v.findViewById(R.id.merchant_type);

        Button btnRemember = (Button) v.findViewById(R.id.btn_remember);
        Button btnSave = (Button) v.findViewById(R.id.btn_save);

        calendar = Calendar.getInstance();

        ((LinearLayout)typeText.getParent()).setOnClickListener(this);
        ((LinearLayout)accountText.getParent()).setOnClickListener(this);
        dateText.setOnClickListener(this);
        memberText.setOnClickListener(this);
        projectText.setOnClickListener(this);
        merchantText.setOnClickListener(this);
        btnRemember.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // The watcher receives the same EditText it listens to.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        amountInput.requestFocus();
        // A fresh record is made each time the view is created. The three values set next are the
        // same for every record this fragment saves.
        remember = new Remember();

        remember.setType(1);
        remember.setIncome_pay_flag(1);
        remember.setUser_name(DateUtils.currentUser.getUserName());

        // New-entry mode fills in a default account, category, project, member and the current
        // time.
        if (originalRemember == null) {
            // Only the first Settings row for the user is read. Its default_account_id selects the
            // account.
            List<Settings> planSettings = DataSupport.where("user_name = ?", DateUtils.currentUser.getUserName()).find(Settings.class);
            TAccount a1 = null;

            /*default account*/
            if (planSettings != null && planSettings.size() > 0) {
                a1 = DataSupport.find(TAccount.class, planSettings.get(0).getDefault_account_id());
                // When the default account id finds no row, the first account of the user whose
                // account_type is not like "7" is used instead. The else branch does the same when
                // the user has no settings.
                if (a1 == null) {
                    List<TAccount> accounts = DataSupport.
                            where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7")
                            .limit(1).find(TAccount.class);
                    if (accounts != null && accounts.size() > 0)
                        a1 = accounts.get(0);
                }
            } else {
                List<TAccount> accounts = DataSupport.
                        where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(),"7")
                        .limit(1).find(TAccount.class);
                if (accounts != null && accounts.size() > 0)
                    a1 = accounts.get(0);
            }

            // Only a found account fills the label and the record. Without one, account_name stays
            // empty, and both save buttons then stop with the empty-account toast.
            if (a1 != null) {
                selectedAccount = a1;
                accountText.setText(a1.getAccount_name());
                remember.setAccount_name(a1.getAccount_name());
                remember.setAccount_type(a1.getAccount_type());
                remember.setAccount_id(a1.getId());
            }

            // Each of the three queries returns at most one row. A row matches when it is a shared
            // row (system_flag 0) or the user's own row (system_flag 1) with the given parent_id.
            // The row found for parent_id 1 is only tested for existence; its name is never read.
            List<JzBase> jzBases1 = DataSupport.
                    where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "1")
                    .limit(1).find(JzBase.class);

            List<JzBase> jzBases4 = DataSupport.
                    where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4")
                    .limit(1).find(JzBase.class);

            List<JzBase> jzBases3 = DataSupport.
                    where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "3")
                    .limit(1).find(JzBase.class);

            if (jzBases1 != null && jzBases1.size() > 0) {
                // The meal name comes from the hour of day. Before 12 gives 早餐, 12 to 15 gives 午餐,
                // and 16 onward gives 晚餐. For example, 14:30 has hour 14, so the label reads
                // 餐饮-午餐.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                String eatTime;
                if (hour < 12) {
                    eatTime = "早餐";
                } else if (hour >= 12 && hour < 16) {
                    eatTime = "午餐";
                } else {
                    eatTime = "晚餐";
                }
                typeText.setText("餐饮" + "-" + eatTime);
                remember.setItem_name_1("餐饮");
                remember.setItem_name_2(eatTime);
            }

            if (jzBases4 != null && jzBases4.size() > 0) {

                projectText.setText(jzBases4.get(0).getName());
                remember.setProject(jzBases4.get(0).getName());
            }

            // The default member goes into members as well. A single member keeps
            // isMemberAmountMatch true and makes saveSubRemembers write nothing.
            if (jzBases3 != null && jzBases3.size() > 0) {
                memberText.setText(jzBases3.get(0).getName());
                remember.setMember(jzBases3.get(0).getName());
                members.add(jzBases3.get(0));
            }

            // The millisecond time and the formatted text both come from the same calendar, so
            // they agree. The date-picker branch sets both in the same way.
            remember.setJzDate(calendar.getTimeInMillis());
            remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));

            dateText.setText("" + new SimpleDateFormat("MM-dd HH:mm").format(calendar.getTime()));
        } else {
            // In edit mode only the account fields are copied from the original into remember. The
            // other values are only put into the views. selectedAccount is read from the database
            // and is null if that account row no longer exists.
            TAccount a1 = DataSupport.find(TAccount.class, originalRemember.getAccount_id());
            remember.setAccount_name(originalRemember.getAccount_name());
            remember.setAccount_type(originalRemember.getAccount_type());
            remember.setAccount_id(originalRemember.getAccount_id());
            selectedAccount = a1;

            amountInput.setText(NumberUtil.formatDoubleTwoDecimals(originalRemember.getAmount()));
            accountText.setText(originalRemember.getAccount_name());
            // The label shows the subcategory name when there is one, and otherwise the top-level
            // name.
            typeText.setText(originalRemember.getItem_name_2() != null ? originalRemember.getItem_name_2() : originalRemember.getItem_name_1());
            projectText.setText(originalRemember.getProject());
            memberText.setText(originalRemember.getMember());
            merchantText.setText(originalRemember.getBiz_name());
            remarkInput.setText(originalRemember.getRemark());

            dateText.setText("" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(originalRemember.getJzDate())));
            // Relabelled as 删除, because onClick sends this button to the delete dialog whenever
            // originalRemember is set.
            btnRemember.setText("删除");
        }

        return v;
    }

    /******************************************
     * Activity Result
     ****************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by resultCode, not requestCode. Each branch ignores a null Intent
        // and leaves the form as it was.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 12002) {

            if (data != null) {
                // The category picker returns the chosen subcategory and its parent's title. The
                // label becomes "title-name", or just the name when no title is returned. The icon
                // is picked from the subcategory's parent id.
                JzBase jzBase = (JzBase) data.getSerializableExtra("jzbase");
                String itemName1 = data.getStringExtra("expend_title");
                if (jzBase != null) {
                    typeText.setText((itemName1 != null ? itemName1 + "-" : "") + jzBase.getName());
                    /*保存数据*/
                    remember.setItem_name_1(itemName1);
                    remember.setItem_name_2(jzBase.getName());
                    DrawableUtil.setCompoundDrawables(typeText, DrawableUtil.getDrawableCompat(getActivity(), getCategoryIcon(jzBase))
                            , null, null, null);
                }
            }

        } else if (resultCode == 10000) {

            if (data != null) {
                // The returned account replaces selectedAccount even when the extra is missing. In
                // that case selectedAccount becomes null while the record keeps the account fields
                // it already had.
                selectedAccount = (TAccount) data.getSerializableExtra("tAccount");
                if (selectedAccount != null) {
                    accountText.setText(selectedAccount.getAccount_name());
                    remember.setAccount_name(selectedAccount.getAccount_name());
                    remember.setAccount_type(selectedAccount.getAccount_type());
                    remember.setAccount_id(selectedAccount.getId());
                }
            }

        } else if (resultCode == 13001) {

            if (data != null) {
                // The returned Calendar becomes the entry time. It is also what the date picker
                // receives on its next launch.
                calendar = (Calendar) data.getSerializableExtra("calendar");
                if (calendar != null) {
                    dateText.setText(new SimpleDateFormat("MM-dd HH:mm").format(calendar.getTime()));

                    remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                    remember.setJzDate(calendar.getTimeInMillis());
                }
            }

        } else if (resultCode == 12004) {

            if (data != null) {
                // Both the merchant's name and its id go into the record.
                JzBase jzBase = (JzBase) data.getSerializableExtra("jzbase");
                if (jzBase != null) {
                    merchantText.setText(jzBase.getName());
                    /*保存数据*/
                    remember.setBiz_name(jzBase.getName());
                    remember.setBiz_id(jzBase.getId());
                }
            }

        } else if (resultCode == 12005) {

            if (data != null) {

                // The name is the text the member picker prepared for display. The list replaces
                // members only when it is non-empty, so an empty list keeps the earlier choice.
                String name = data.getStringExtra("jzbase");
                ArrayList<JzBase> jzBases_temp = (ArrayList<JzBase>) data.getSerializableExtra("jzbase_list");
                if (name != null) {
                    memberText.setText(name);
                    remember.setMember(name);
                }

                if (jzBases_temp != null && jzBases_temp.size() > 0) {
                    members.clear();
                    members.addAll(jzBases_temp);
                }
            }

        } else if (resultCode == 11008) {

            if (data != null) {
                // The project picker returns only a position. It is used as an index into the same
                // parent_id 4 query run here, so it names the intended row only if the picker
                // listed those rows in the same order.
                int position = 0;
                if (data != null) {
                    position = data.getIntExtra("position", 0);
                }

                List<JzBase> jzBases = DataSupport.
                        where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4")
                        .find(JzBase.class);

                // A position past the end leaves the project unchanged. For example, position 5
                // with 3 rows changes nothing.
                if (jzBases != null && jzBases.size() > 0 && jzBases.size() > position) {
                    projectText.setText(jzBases.get(position).getName());
                    remember.setProject(jzBases.get(position).getName());
                }
            }

        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.expend_type_layout) {
            // The category picker is started with request code 12001. Its result is handled by
            // resultCode in onActivityResult.
            startActivityForResult(new Intent(getActivity(), ExpendCategoryActivity.class), 12001);
        } else if (id == R.id.account_type_layout) {
            startActivityForResult(new Intent(getActivity(), SelectedAccountActivity.class), 10000);
        } else if (id == R.id.settings_data) {
            Intent settingDate = new Intent(getActivity(), SettingsDateActivity.class);
            settingDate.putExtra("calendar", calendar);
            startActivityForResult(settingDate, 13001);
        } else if (id == R.id.member_type) {
            Intent selectMember = new Intent(getActivity(), SelectMemberActivity.class);
            // When an amount has been typed, it goes to the member screen as a float.
            if (!TextUtils.isEmpty(amountInput.getText())) {
                selectMember.putExtra("amount", Float.valueOf(amountInput.getText().toString()));
            }
            startActivityForResult(selectMember, 12005);
        } else if (id == R.id.project_type) {
            Intent project = new Intent(getActivity(), ListsActivity.class);
            // The list type sent to each list screen equals its request code.
            project.putExtra("list_type", 11008);
            startActivityForResult(project, 11008);
        } else if (id == R.id.merchant_type) {
            Intent merchant = new Intent(getActivity(), MerchantActivity.class);
            merchant.putExtra("list_type", 12004);
            startActivityForResult(merchant, 12004);
        } else if (id == R.id.btn_remember) {
            // In edit mode this button deletes the original record through the dialog. In new mode
            // it saves and keeps the form open for another entry.
            if (originalRemember != null) {
                RememberBalanceHelper.showDeleteRememberDialog(getActivity(), originalRemember);
            } else {
                // The button is disabled while the save runs. Every path below, early returns
                // included, enables it again.
                v.setEnabled(false);

                String amount = amountInput.getText().toString();
                String remark = remarkInput.getText().toString();

                if (TextUtils.isEmpty(amount)) {
                    amountInput.setError("金额不能为空");
                    amountInput.requestFocus();
                    v.setEnabled(true);
                } else {

                    // Only amounts above zero go on. The amount is written into the record before
                    // the remark is checked.
                    if (Double.valueOf(amount) > 0) {
                        /*添加金额*/
                        remember.setAmount(Double.valueOf(amount));
                        if (remark != null) {
                            // A remark longer than 100 characters stops the save, and the form
                            // keeps its contents.
                            if (remark.length() > 100) {
                                remarkInput.setError("请保持备注信息在100字以内");
                                remarkInput.requestFocus();
                                v.setEnabled(true);
                                return;
                            } else {
                                remember.setRemark(remark);
                            }
                        }
                        /*校验账户*/
                        if (TextUtils.isEmpty(remember.getAccount_name())) {
                            Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                            v.setEnabled(true);
                        } else {

                            // With more than one member, their split has to equal the typed
                            // amount, checked in cents.
                            if (isMemberAmountMatch(Float.valueOf(amount))) {
                                Calendar calendar = Calendar.getInstance();
                                remember.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                                remember.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                                remember.setCreateDate(calendar.getTimeInMillis());
                                remember.setUpdateDate(calendar.getTimeInMillis());

                                if (selectedAccount != null) {
                                    // The balance stored on the record is the account balance
                                    // after this expense. For example, a balance of 500 and an
                                    // amount of 120 store 380.
                                    remember.setAccount_balance(selectedAccount.getBalance_amount1() - Float.valueOf(amount));
                                }

                                // After an earlier save-and-continue, this Remember is already a
                                // saved object. Clearing its saved state makes save() insert a new
                                // row instead of overwriting that one, and the id is set one past
                                // the previous id.
                                if (remember.isSaved()) {
                                    remember.clearSavedState();
                                    remember.setId(remember.getId() + 1);
                                }

                                boolean b = remember.save();
                                if (b) {
                                    if (selectedAccount != null) {
                                        // Only the fields set on this blank TAccount are written
                                        // by update(id), because LitePal skips fields left at
                                        // default values. setToDefault is needed so that a result
                                        // of exactly 0 is still written.
                                        TAccount tAccount = new TAccount();
                                        tAccount.setBalance_amount1(selectedAccount.getBalance_amount1() - Float.valueOf(amount));
                                        // For accounts of type 1 the debt grows by the amount as
                                        // well. For example, a debt of 200 and an amount of 50
                                        // give 250.
                                        if (selectedAccount.getAccount_type() == 1) {
                                            float debt_amount1 = selectedAccount.getDebt_amount1();
                                            tAccount.setDebt_amount1(debt_amount1 + Float.valueOf(amount));
                                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                        }
                                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                        tAccount.update(selectedAccount.getId());
                                        // The account is read again so the next save-and-continue
                                        // starts from the new balance. For example, two saves of
                                        // 20 from 100 leave 80 and then 60.
                                        selectedAccount = DataSupport.find(TAccount.class, selectedAccount.getId());
                                    }

                                    JzBaseCounter.incrementBaseNumber(remember);
                                    // Runs after save(), so remember.getId() already holds the new
                                    // row's id for the sub-records.
                                    saveSubRemembers(remember);

                                    // Only the amount is reset. Account, category, date, members
                                    // and remark stay for the next entry.
                                    amountInput.setText("0");
                                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                                }

                                v.setEnabled(true);
                            } else {
                                Toast.makeText(getActivity(), "成员金额不等于记账金额，请检查！", Toast.LENGTH_SHORT).show();
                                v.setEnabled(true);
                            }

                        }

                    } else {
                        amountInput.setError("金额需大于0");
                        amountInput.requestFocus();
                        v.setEnabled(true);
                    }

                }
            }
        } else if (id == R.id.btn_save) {
            // Saves or updates the record, then closes the activity on success.
            v.setEnabled(false);

            String amount = amountInput.getText().toString();
            String remark = remarkInput.getText().toString();

            if (TextUtils.isEmpty(amount)) {
                amountInput.setError("金额不能为空");
                amountInput.requestFocus();
                v.setEnabled(true);
            } else {

                if (Double.valueOf(amount) > 0) {
                    /*添加金额*/
                    remember.setAmount(Double.valueOf(amount));
                    if (remark != null) {
                        if (remark.length() > 100) {
                            remarkInput.setError("请保持备注信息在100字以内");
                            remarkInput.requestFocus();
                            v.setEnabled(true);
                            return;
                        } else {
                            remember.setRemark(remark);
                        }
                    }
                    /*校验账户*/
                    if (TextUtils.isEmpty(remember.getAccount_name())) {
                        Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                    } else {

                        if (isMemberAmountMatch(Float.valueOf(amount))) {
                            Calendar calendar = Calendar.getInstance();
                            // The update time is set in both modes. The create time is set only
                            // for a new record.
                            remember.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                            remember.setUpdateDate(calendar.getTimeInMillis());
                            if (originalRemember == null) {//保存新数据

                                remember.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                                remember.setCreateDate(calendar.getTimeInMillis());

                                if (selectedAccount != null) {
                                    remember.setAccount_balance(selectedAccount.getBalance_amount1() - Float.valueOf(amount));
                                }
                                // a record that 再记一笔 already saved stays; this one is a new row
                                if (remember.isSaved()) {
                                    remember.clearSavedState();
                                    remember.setId(remember.getId() + 1);
                                }

                                boolean b = remember.save();
                                if (b) {
                                    if (selectedAccount != null) {
                                        TAccount tAccount = new TAccount();
                                        tAccount.setBalance_amount1(selectedAccount.getBalance_amount1() - Float.valueOf(amount));
                                        if (selectedAccount.getAccount_type() == 1) {
                                            float debt_amount1 = selectedAccount.getDebt_amount1();
                                            tAccount.setDebt_amount1(debt_amount1 + Float.valueOf(amount));
                                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                        }
                                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                        tAccount.update(selectedAccount.getId());
                                    }

                                    JzBaseCounter.incrementBaseNumber(remember);
                                    saveSubRemembers(remember);

                                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                    /*关闭掉此Activity*/
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                                }

                            } else {//修改数据

                                // The original account id and amount are read before the update,
                                // because the balance correction below needs them.
                                int account_id = originalRemember.getAccount_id();
                                double amount_ = originalRemember.getAmount();
                                if (selectedAccount == null) {
                                    Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                                    v.setEnabled(true);
                                    return;
                                }
                                /*如果两次账户相同*/
                                if (originalRemember.getAccount_name().equals(selectedAccount.getAccount_name())) {
                                    remember.setAccount_balance(selectedAccount.getBalance_amount1() - (Float.valueOf(amount) - (float) amount_));
                                } else {
                                    remember.setAccount_balance(selectedAccount.getBalance_amount1() - Float.valueOf(amount));
                                }

                                // The row is updated by the original id. Only the non-default
                                // fields of remember are written.
                                remember.update(originalRemember.getId());

                                if (originalRemember.getAccount_name().equals(selectedAccount.getAccount_name())) {
                                    TAccount tAccount = new TAccount();
                                    tAccount.setBalance_amount1(selectedAccount.getBalance_amount1() - (Float.valueOf(amount) - (float) amount_));
                                    if (selectedAccount.getAccount_type() == 1) {
                                        float debt_amount1 = selectedAccount.getDebt_amount1();
                                        // For type 1 accounts the debt moves by the same
                                        // difference. A lowered amount gives a negative difference
                                        // and reduces the debt.
                                        tAccount.setDebt_amount1(debt_amount1 + (Float.valueOf(amount) - (float) amount_));
                                        if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                    }
                                    if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                    tAccount.update(selectedAccount.getId());
                                } else {

                                    // When the account changed, the original account gets the old
                                    // amount back and the new account is charged the full amount.
                                    // For example, an old balance of 300 and an original amount of
                                    // 80 give 380. If the old account row is gone,
                                    // selectedAccount's figures are used, but the write still
                                    // targets account_id.
                                    TAccount old = DataSupport.find(TAccount.class, account_id);
                                    if (old == null) old = selectedAccount;
                                    TAccount tAccount = new TAccount();
                                    tAccount.setBalance_amount1((float) (old.getBalance_amount1() + amount_));
                                    if (old.getAccount_type() == 1) {
                                        tAccount.setDebt_amount1((float) (old.getDebt_amount1() - amount_));
                                        if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                    }
                                    if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                    tAccount.update(account_id);

                                    TAccount tAccount2 = new TAccount();
                                    tAccount2.setBalance_amount1(selectedAccount.getBalance_amount1() - Float.valueOf(amount));
                                    if (selectedAccount.getAccount_type() == 1) {
                                        float debt_amount1 = selectedAccount.getDebt_amount1();
                                        tAccount2.setDebt_amount1(debt_amount1 + Float.valueOf(amount));
                                        if (tAccount2.getDebt_amount1() == 0) tAccount2.setToDefault("debt_amount1");
                                    }
                                    if (tAccount2.getBalance_amount1() == 0) tAccount2.setToDefault("balance_amount1");
                                    tAccount2.update(selectedAccount.getId());
                                }
                                JzBaseCounter.incrementBaseNumber(remember);
                                saveSubRemembers(remember);

                                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                /*关闭掉此Activity*/
                                getActivity().finish();
                            }
                            // Only runs when the save did not finish the activity, or after a
                            // failed insert.
                            v.setEnabled(true);
                        } else {
                            Toast.makeText(getActivity(), "成员金额不等于记账金额，请检查！", Toast.LENGTH_SHORT).show();
                            v.setEnabled(true);
                        }

                    }

                } else {
                    amountInput.setError("金额需大于0");
                    amountInput.requestFocus();
                    v.setEnabled(true);
                }

            }
        }
    }

    /**
     * 判断选择的成员金额是否与记账金额一致
     */
    private boolean isMemberAmountMatch(float amount) {
        // Zero or one member always passes. More members are compared in whole cents after summing
        // their average amounts. The rounding keeps float error from failing a real match; for
        // example, 33.33 + 33.33 + 33.34 can sum to just under 100, yet it still rounds to 10000
        // cents, the same as 100.0.
        boolean result = false;
        if (members == null || members.size() <= 1) {
            result = true;
        } else {
            float total = 0;
            for (JzBase m : members) {
                total += m.getAverage_amount();
            }
            // Compared in whole cents. For example, three members with 10, 10 and 10 match an
            // amount of 30.0.
            if (Math.round(total * 100) == Math.round(amount * 100)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 保存子成员
     */
    private void saveSubRemembers(Remember remember) {
        // Sub-records are written only for more than one member, which matches the case
        // isMemberAmountMatch actually checks.
        if (members != null && members.size() > 1) {
            int index = 0;
            for (JzBase base : members) {
                SubRemember subRemember = new SubRemember();
                subRemember.setUser_name(DateUtils.currentUser.getUserName());
                subRemember.setAmount(base.getAverage_amount());
                subRemember.setMember_name(base.getName());
                subRemember.setRemember_id(remember.getId());
                subRemember.setType(0);
                // In edit mode each member's values are written onto the next sub-record found
                // for the original id, and a row is inserted when none is left. A new record gets
                // one saved row per member.
                if (originalRemember != null) {
                    // The existing sub-record ids are queried again for every member, and the
                    // index picks the next one in the returned order.
                    List<SubRemember> subRembers = DataSupport.select("id")
                            .where("user_name like ? and remember_id like ?", DateUtils.currentUser.getUserName(), "" + originalRemember.getId())
                            .find(SubRemember.class);
                    if (subRembers != null && subRembers.size() > index) {
                        subRemember.update(subRembers.get(index).getId());
                    } else {
                        subRemember.setRemember_id(originalRemember.getId());
                        subRemember.save();
                    }
                } else {
                    subRemember.save();
                }
                // The index advances once per member, so the nth member is written onto the nth
                // existing sub-record.
                index++;
            }
        }
    }
}
