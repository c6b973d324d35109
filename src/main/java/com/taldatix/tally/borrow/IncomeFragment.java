/*
 * Provides a form for entering an income record or editing an existing one, where the saved amount
 * is added to the chosen account's balance. onCreate takes an optional existing record from the
 * arguments. onCreateView builds a fresh Remember and fills it either with defaults read from the
 * database or with the account fields of that existing record. Each picker started in onClick
 * comes back through onActivityResult, which writes the choice into both the visible field and the
 * Remember. The two buttons then check the input, save or update the record, adjust the account
 * row with a partial update, bump the base counter and store the member split.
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

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.account.ListsActivity;
import com.taldatix.tally.activity.account.SelectedAccountActivity;
import com.taldatix.tally.activity.calendar.SettingsDateActivity;
import com.taldatix.tally.activity.remember.SelectMemberActivity;
import com.taldatix.tally.activity.settings.MerchantActivity;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.sync.JzBaseCounter;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.util.RememberBalanceHelper;
import com.taldatix.tally.view.AmountTextWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class IncomeFragment extends Fragment implements View.OnClickListener {
    /**
     * amount and remark are read only when a button is pressed. The other text views only show
     * picker choices, and the Remember holds the values that get saved.
     */
    private EditText amount, remark;
    private TextView incomeType, accountType, dateText, member, project, payer;
    /**
     * Created empty in onCreate. onCreateView may add one default member. With zero or one
     * entries, both checkMembersSum and saveMembers do nothing.
     */
    private ArrayList<JzBase> members;
    /**
     * The account the balance arithmetic works on. It is set from the defaults, from the original
     * record's account id, or from the account picker. It stays null if no account row is found.
     */
    private TAccount account;
    /**
     * Kept so the date picker opens on the date chosen last time. onActivityResult replaces it
     * with the picker's result.
     */
    private Calendar calendar;
    /**
     * The record being built. When editing, it is a new object, and only its set fields are
     * written onto the original row.
     */
    private Remember remember;
    /**
     * Non-null only when editing. This switches onCreateView to prefill, turns the first button
     * into a delete action, and sends the save button down the update path.
     */
    private Remember original;

    /**
     * Passes the record as a Serializable argument. A null record gives create mode, because
     * onCreate then reads null for original.
     */
    public static IncomeFragment newInstance(Remember remember) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("remember", remember);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both sides are rounded to whole cents before comparing, so float error in the sum does not
     * cause a false mismatch. For example, members of 33.33, 33.33 and 33.34 may add up to
     * 99.99999 as floats; that rounds to 10000, which equals 100.00 × 100, so the check returns
     * true.
     */
    private boolean checkMembersSum(float sum) {
        // A list with one member or none counts as matching, so the amount check only applies to a
        // real split.
        if (members != null && members.size() > 1) {
            float tmp = 0;
            for (JzBase b : members) {
                tmp += b.getAverage_amount();
            }
            if (Math.round(tmp * 100) == Math.round(sum * 100)) {
                return true;
            }
            return false;
        }
        return true;
    }

    // Stores the per-member split of a record; when editing, the existing split entries are updated in turn
    private void saveMembers(Remember remember) {
        // Writes one SubRemember row per member, in list order, only when there are two or more
        // members.
        if (members != null && members.size() > 1) {
            int index = 0;
            for (JzBase b : members) {
                SubRemember sr = new SubRemember();
                sr.setUser_name(DateUtils.currentUser.getUserName());
                sr.setAmount(b.getAverage_amount());
                sr.setMember_name(b.getName());
                sr.setRemember_id(remember.getId());
                sr.setType(0);
                if(original !=null){
                    // The ids of the existing split rows for the original record are queried again
                    // for every member. The member at position index overwrites the row at the
                    // same position. Members beyond the stored rows are inserted as new rows under
                    // the original id.
                    List<SubRemember> subRemembers = DataSupport.select("id").where("user_name like ? and remember_id like ?",DateUtils.currentUser.getUserName(),original.getId()+"").find(SubRemember.class);
                    if(subRemembers !=null && subRemembers.size() >index){
                        sr.update(subRemembers.get(index).getId());
                    }else{
                        sr.setRemember_id(original.getId());
                        sr.save();
                    }
                }else{
                    // In create mode, every member becomes a new row linked by the id that save()
                    // just gave the record.
                    sr.save();
                }
                index++;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode. The values are the same numbers onClick uses as request codes
        // and list_type extras.
        if (resultCode == 12003) {
            if (data != null) {
                int position = 0;
                if (data != null) {
                    // The picker returns only a position. The list is queried again with the same
                    // filter the defaults use, and the position indexes into it. A position past
                    // the end leaves the field unchanged.
                    position = data.getIntExtra("position", 0);
                }
                List<JzBase> lists = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "2").find(JzBase.class);

                if (lists != null && lists.size() > 0 && lists.size() > position) {
                    incomeType.setText(lists.get(position).getName());
                    remember.setItem_name_1(lists.get(position).getName());
                }
            }
        } else if (resultCode == 10000) {
            if (data != null) {
                // Keeps the whole account object, not just its name, because the save paths read
                // its balance, debt and type.
                account = (TAccount) data.getSerializableExtra("tAccount");
                if (account != null) {
                    accountType.setText(account.getAccount_name());
                    remember.setAccount_name(account.getAccount_name());
                    remember.setAccount_type(account.getAccount_type());
                    remember.setAccount_id(account.getId());
                }
            }
        } else if (resultCode == 13001) {
            if (data != null) {
                calendar = (Calendar) data.getSerializableExtra("calendar");
                if (calendar != null) {
                    // The field shows only month, day and time. The record stores both the full
                    // formatted date and the epoch milliseconds.
                    dateText.setText(new SimpleDateFormat("MM-dd HH:mm").format(calendar.getTime()));
                    remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                    remember.setJzDate(calendar.getTimeInMillis());
                }
            }

        } else if (resultCode == 12004) {
            if (data != null) {
                JzBase jzBase = (JzBase) data.getSerializableExtra("jzbase");
                if (jzBase != null) {
                    payer.setText(jzBase.getName());
                    remember.setPayer_name(jzBase.getName());
                    // The payer is stored as a name plus its id in biz_id.
                    remember.setBiz_id(jzBase.getId());
                }
            }
        } else if (resultCode == 12005) {
            if (data != null) {
                // This extra holds a plain member name, not a JzBase. Only the record's member
                // text changes here; members is left as it is.
                String memberName = data.getStringExtra("jzbase");
                if (memberName != null) {
                    member.setText(memberName);
                    remember.setMember(memberName);
                }
            }
        } else if (resultCode == 11008) {
            if (data != null) {
                int position = 0;
                if (data != null) {
                    position = data.getIntExtra("position", 0);
                }
                // Same lookup as the income type branch, but with parent id 4, and the result
                // fills the project field.
                List<JzBase> lists = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4").find(JzBase.class);
                if (lists != null && lists.size() > 0 && lists.size() > position) {
                    project.setText(lists.get(position).getName());
                    remember.setProject(lists.get(position).getName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.expend_type_layout) {
            // Opens the same list activity as the project picker, told apart by the list_type
            // extra.
            Intent intent = new Intent(getActivity(), ListsActivity.class);
            intent.putExtra("list_type", 12003);
            startActivityForResult(intent, 12003);
        } else if (vid == R.id.account_type_layout) {
            Intent intent = new Intent(getActivity(), SelectedAccountActivity.class);
            startActivityForResult(intent, 10000);
        } else if (vid == R.id.settings_data) {
            Intent intent = new Intent(getActivity(), SettingsDateActivity.class);
            // Passes the current calendar so the picker starts from the date already shown.
            intent.putExtra("calendar", calendar);
            startActivityForResult(intent, 13001);
        } else if (vid == R.id.member_type) {
            Intent intent = new Intent(getActivity(), SelectMemberActivity.class);
            if (!TextUtils.isEmpty(amount.getText())) {
                // Sends the entered amount, so the member picker gets the total to split.
                intent.putExtra("amount", Float.valueOf(amount.getText().toString()));
            }
            startActivityForResult(intent, 12005);
        } else if (vid == R.id.project_type) {
            Intent intent = new Intent(getActivity(), ListsActivity.class);
            intent.putExtra("list_type", 11008);
            startActivityForResult(intent, 11008);
        } else if (vid == R.id.payer) {
            Intent intent = new Intent(getActivity(), MerchantActivity.class);
            intent.putExtra("list_type", 12004);
            startActivityForResult(intent, 12004);
        } else if (vid == R.id.btn_remember) {
            // In edit mode this button deletes through a dialog instead of saving. onCreateView
            // relabels it to match.
            if (original != null) {
                RememberBalanceHelper.showDeleteRememberDialog(getActivity(),original);
            } else {
                // The button is disabled for the whole save so a double tap cannot store the
                // record twice. Every exit path below enables it again.
                v.setEnabled(false);
                String amountStr = amount.getText().toString();
                String remarkStr = remark.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    amount.setError("金额不能为空");
                    amount.requestFocus();
                    v.setEnabled(true);
                } else {
                    // Checks run in a fixed order: amount present, amount above zero, remark
                    // length, account chosen, then member sum. The first one that fails shows its
                    // message and stops.
                    double am = Double.valueOf(amountStr);
                    if (am > 0) {
                        remember.setAmount(am);
                        // A remark over 100 characters shows an error and stops the save.
                        if (remarkStr != null) {
                            if (remarkStr.length() > 100) {
                                remark.setError("请保持备注信息在100字以内");
                                remark.requestFocus();
                                v.setEnabled(true);
                                return;
                            } else {
                                remember.setRemark(remarkStr);
                            }
                        }
                        if (TextUtils.isEmpty(remember.getAccount_name())) {
                            Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                            v.setEnabled(true);
                        } else {
                            if (checkMembersSum(Float.valueOf(amountStr))) {
                                Calendar calendar1 = Calendar.getInstance();
                                // A new record gets the same instant as both its create and update
                                // time.
                                remember.setUpdate_date(DateUtils.formatDateTime(calendar1.getTime()));
                                remember.setUpdateDate(calendar1.getTimeInMillis());
                                remember.setCreate_date(DateUtils.formatDateTime(calendar1.getTime()));
                                remember.setCreateDate(calendar1.getTimeInMillis());
                                if (account != null) {
                                    // Saves a snapshot of the balance after this income. For
                                    // example, a balance of 200 and an amount of 50 store 250.
                                    remember.setAccount_balance(account.getBalance_amount1() + Float.valueOf(amountStr));
                                }

                                // the same object is reused for the next record, so store it as a new row
                                if (remember.isSaved()) {
                                    remember.clearSavedState();
                                    remember.setId(remember.getId() + 1);
                                }
                                if (remember.save()) {
                                    if (account != null) {
                                        // A fresh TAccount with only these fields set makes the
                                        // update touch only those columns. LitePal's update skips
                                        // fields at default values, so a result of exactly zero
                                        // must be set with setToDefault, or the old value would
                                        // stay.
                                        TAccount tAccount = new TAccount();
                                        tAccount.setBalance_amount1(account.getBalance_amount1() + Float.valueOf(amountStr));
                                        if (account.getAccount_type() == 1) {
                                            // For accounts of type 1, income also lowers the debt.
                                            // For example, a debt of 300 with an amount of 50
                                            // becomes 250.
                                            tAccount.setDebt_amount1(account.getDebt_amount1() - Float.valueOf(amountStr));
                                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                        }

                                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                        tAccount.update(account.getId());
                                        // The account is read again because the form stays open
                                        // for another entry. The next balance sum must start from
                                        // the updated row, not the old copy.
                                        account = DataSupport.find(TAccount.class, account.getId());
                                    }
                                    JzBaseCounter.incrementBaseNumber(remember);
                                    saveMembers(remember);
                                    // Clears the amount for the next entry. The other picked
                                    // fields stay in remember and are carried into the next
                                    // record.
                                    amount.setText("0");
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
                        amount.setError("金额需大于0");
                        amount.requestFocus();
                        v.setEnabled(true);
                    }
                }
            }
        } else if (vid == R.id.btn_save) {
            // Same validation as the keep-open button. This path also updates an original record,
            // and it closes the screen on success.
            v.setEnabled(false);
            String amountStr = amount.getText().toString();
            String remarkStr = remark.getText().toString();
            if (TextUtils.isEmpty(amountStr)) {
                amount.setError("金额不能为空");
                amount.requestFocus();
                v.setEnabled(true);
            } else {
                double am = Double.valueOf(amountStr);
                if (am > 0) {
                    remember.setAmount(am);
                    if (remarkStr != null) {
                        if (remarkStr.length() > 100) {
                            remark.setError("请保持备注信息在100字以内");
                            remark.requestFocus();
                            v.setEnabled(true);
                            return;
                        } else {
                            remember.setRemark(remarkStr);
                        }
                    }
                    // In edit mode, an account that could not be loaded is rejected here, because
                    // the update arithmetic below reads the account's fields.
                    if (TextUtils.isEmpty(remember.getAccount_name()) || (original != null && account == null)) {
                        Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                    } else {
                        if (checkMembersSum(Float.valueOf(amountStr))) {
                            Calendar calendar1 = Calendar.getInstance();
                            remember.setUpdate_date(DateUtils.formatDateTime(calendar1.getTime()));
                            remember.setUpdateDate(calendar1.getTimeInMillis());
                            if (original == null) {
                                // Create time is set only for a new record. An edit changes only
                                // the update time.
                                remember.setCreate_date(DateUtils.formatDateTime(calendar1.getTime()));
                                remember.setCreateDate(calendar1.getTimeInMillis());

                                if (account != null) {
                                    remember.setAccount_balance(account.getBalance_amount1() + Float.valueOf(amountStr));
                                }
                                // a record that 再记一笔 already saved stays; this one is a new row
                                if (remember.isSaved()) {
                                    remember.clearSavedState();
                                    remember.setId(remember.getId() + 1);
                                }
                                if (remember.save()) {
                                    if (account != null) {
                                        TAccount tAccount = new TAccount();
                                        tAccount.setBalance_amount1(account.getBalance_amount1() + Float.valueOf(amountStr));
                                        if (account.getAccount_type() == 1) {
                                            tAccount.setDebt_amount1(account.getDebt_amount1() - Float.valueOf(amountStr));
                                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                        }
                                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                        tAccount.update(account.getId());
                                    }
                                    JzBaseCounter.incrementBaseNumber(remember);
                                    saveMembers(remember);
                                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                    // Finishing the activity ends the form, so unlike the
                                    // keep-open button the account is not read again.
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The original account id and amount are read before the update,
                                // because the arithmetic below needs the values the record had
                                // before the edit.
                                int accountId = original.getAccount_id();
                                double amMount = original.getAmount();
                                // Accounts are compared by name to decide whether the record
                                // stayed on the same account.
                                if (original.getAccount_name().equals(account.getAccount_name())) {
                                    // On the same account, only the difference is applied. For
                                    // example, changing 80 to 100 on a balance of 500 stores 520.
                                    remember.setAccount_balance(account.getBalance_amount1() + (Float.valueOf(amountStr) - (float) amMount));
                                } else {
                                    remember.setAccount_balance(account.getBalance_amount1() + Float.valueOf(amountStr));
                                }
                                // Writes the set fields of remember onto the original row by id.
                                // Columns that remember leaves at defaults keep their stored
                                // values.
                                remember.update(original.getId());
                                if (original.getAccount_name().equals(account.getAccount_name())) {
                                    TAccount tAccount = new TAccount();
                                    tAccount.setBalance_amount1(account.getBalance_amount1() + (Float.valueOf(amountStr) - (float) amMount));
                                    if (account.getAccount_type() == 1) {
                                        // For type 1 accounts the debt moves by the same
                                        // difference in the opposite direction. In the 80 to 100
                                        // example, it drops by 20.
                                        tAccount.setDebt_amount1(account.getDebt_amount1() - (Float.valueOf(amountStr) - (float) amMount));
                                        if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                    }
                                    if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                    tAccount.update(account.getId());

                                } else {
                                    // The record moved to another account, so the old amount is
                                    // reversed on the previous account and the new amount is
                                    // applied to the chosen one. If the previous row cannot be
                                    // found, the current account's figures are used for the
                                    // reversal.
                                    TAccount old = DataSupport.find(TAccount.class, accountId);
                                    if (old == null) old = account;
                                    TAccount tAccount = new TAccount();
                                    // For example, a previous balance of 500 with an old record of
                                    // 80 becomes 420. For type 1 the debt grows back by 80.
                                    tAccount.setBalance_amount1((float) (old.getBalance_amount1() - amMount));
                                    if (old.getAccount_type() == 1) {
                                        tAccount.setDebt_amount1((float) (amMount + old.getDebt_amount1()));
                                        if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                                    }
                                    if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                                    tAccount.update(accountId);
                                    TAccount tAccount2 = new TAccount();
                                    // The newly chosen account gets the full new amount. For
                                    // example, a balance of 100 plus 100 gives 200.
                                    tAccount2.setBalance_amount1(account.getBalance_amount1() + Float.valueOf(amountStr));
                                    if (account.getAccount_type() == 1) {
                                        tAccount2.setDebt_amount1(account.getDebt_amount1() - Float.valueOf(amountStr));
                                        if (tAccount2.getDebt_amount1() == 0) tAccount2.setToDefault("debt_amount1");
                                    }
                                    tAccount2.update(account.getId());
                                }

                                // The counter and member split run after both create and update,
                                // as on the keep-open path.
                                JzBaseCounter.incrementBaseNumber(remember);
                                saveMembers(remember);
                                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                            v.setEnabled(true);
                        } else {
                            Toast.makeText(getActivity(), "成员金额不等于记账金额，请检查！", Toast.LENGTH_SHORT).show();
                            v.setEnabled(true);
                        }
                    }
                } else {
                    amount.setError("金额需大于0");
                    amount.requestFocus();
                    v.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The record arrives as a Serializable argument from newInstance. Without arguments,
            // original stays null and the fragment is in create mode.
            original = (Remember) getArguments().getSerializable("remember");
        }
        // Created here so checkMembersSum and saveMembers never see a null list, whether in create
        // or edit mode.
        members = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        amount = (EditText) view.findViewById(R.id.expend_amount);
        incomeType = (TextView) view.findViewById(R.id.income_type);
        accountType = (TextView) view.findViewById(R.id.account_type);
        remark = (EditText) view.findViewById(R.id.remark);
        dateText = (TextView) view.findViewById(R.id.settings_data);
        member = (TextView) view.findViewById(R.id.member_type);
        project = (TextView) view.findViewById(R.id.project_type);
        payer = (TextView) view.findViewById(R.id.payer);
        Button remeberbtn = (Button) view.findViewById(R.id.btn_remember);
        Button savebtn = (Button) view.findViewById(R.id.btn_save);

        // Starts at the current time. In create mode this becomes the record's date unless the
        // user picks another.
        calendar = Calendar.getInstance();
        ((LinearLayout) incomeType.getParent()).setOnClickListener(this);
        ((LinearLayout) accountType.getParent()).setOnClickListener(this);
        dateText.setOnClickListener(this);
        member.setOnClickListener(this);
        project.setOnClickListener(this);
        payer.setOnClickListener(this);
        remeberbtn.setOnClickListener(this);
        savebtn.setOnClickListener(this);
        // Attaches the amount input watcher before focusing the field for entry.
        amount.addTextChangedListener(new AmountTextWatcher(amount));
        amount.requestFocus();
        remember = new Remember();
        // Every record built here has type 0 and income/pay flag 0, in both create and edit mode.
        remember.setType(0);
        remember.setIncome_pay_flag(0);
        remember.setUser_name(DateUtils.currentUser.getUserName());
        if (original == null) {
            TAccount account1 = null;
            // The default account comes from the user's first Settings row. If that account id no
            // longer matches a row, or there are no settings, the first account whose type is not
            // 7 is used instead.
            List<Settings> settingses = DataSupport.where("user_name = ?", DateUtils.currentUser.getUserName()).find(Settings.class);
            if (settingses != null && settingses.size() > 0) {
                account1 = DataSupport.find(TAccount.class, settingses.get(0).getDefault_account_id());
                if (account1 == null) {
                    List<TAccount> accounts = DataSupport.where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7").limit(1).find(TAccount.class);
                    if (accounts != null && accounts.size() > 0) {
                        account1 = accounts.get(0);
                    }
                }
            } else {
                List<TAccount> accounts = DataSupport.where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7").limit(1).find(TAccount.class);
                if (accounts != null && accounts.size() > 0) {
                    account1 = accounts.get(0);
                }
            }
            // If no account is found at all, the account stays empty. The buttons then refuse to
            // save, because the record has no account name.
            if (account1 != null) {
                account = account1;
                accountType.setText(account1.getAccount_name());
                remember.setAccount_name(account1.getAccount_name());
                remember.setAccount_type(account1.getAccount_type());
                remember.setAccount_id(account1.getId());
            }

            // set the default income type
            List<JzBase> baselistsIncome = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "2").limit(1).find(JzBase.class);

            // The project and member defaults use the same filter as the income type, with parent
            // ids 4 and 3, each limited to one row.
            List<JzBase> baselistsProject = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4").limit(1).find(JzBase.class);

            List<JzBase> baselistsMember = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "3").limit(1).find(JzBase.class);

            if (baselistsIncome != null && baselistsIncome.size() > 0) {
                incomeType.setText(baselistsIncome.get(0).getName());
                remember.setItem_name_1(baselistsIncome.get(0).getName());
            }

            if (baselistsProject != null && baselistsProject.size() > 0) {
                project.setText(baselistsProject.get(0).getName());
                remember.setProject(baselistsProject.get(0).getName());
            }
            if (baselistsMember != null && baselistsMember.size() > 0) {
                member.setText(baselistsMember.get(0).getName());
                remember.setMember(baselistsMember.get(0).getName());
                // The default member is also added to members, but one entry alone still skips the
                // split check and the split saving.
                members.add(baselistsMember.get(0));
            }

            // The default date is written to the record both as epoch milliseconds and as
            // formatted text.
            remember.setJzDate(calendar.getTimeInMillis());
            remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
            dateText.setText("" + new SimpleDateFormat("MM-dd HH:mm").format(calendar.getTime()));
        } else {

            // May be null if the account row is gone. The save button then refuses the edit with
            // the account error.
            TAccount account1 = DataSupport.find(TAccount.class, original.getAccount_id());
            account = account1;
            // Only the account fields are copied into remember. The other values are only shown,
            // so they reach the update only if they are picked again.
            remember.setAccount_name(original.getAccount_name());
            remember.setAccount_type(original.getAccount_type());
            remember.setAccount_id(original.getAccount_id());
            // The stored amount is shown with two decimals, so the user edits the same value the
            // record holds.
            amount.setText(NumberUtil.formatDoubleTwoDecimals(original.getAmount()));
            accountType.setText(original.getAccount_name());
            incomeType.setText(original.getItem_name_1());
            project.setText(original.getProject());
            member.setText(original.getMember());
            payer.setText(original.getBiz_name());
            remark.setText(original.getRemark());
            dateText.setText("" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(original.getJzDate())));
            // Relabels the first button to match the delete action onClick gives it in edit mode.
            remeberbtn.setText("删除");
        }
        return view;
    }
}
