/*
 * Records a transfer between two accounts and adjusts the stored balances of both accounts to
 * match. onCreate reads an existing record from the arguments, and onCreateView then either fills
 * in default accounts for a new transfer or loads the saved record for editing. Every choice the
 * user makes is copied into the shared Remember object. Picker screens are opened from onClick,
 * and their replies come back through onActivityResult, which updates the views, the cached
 * accounts and the record together. Both buttons check the same inputs, then insert or overwrite
 * the record through LitePal and write the new balances with partial TAccount updates.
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
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.RememberBalanceHelper;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.view.AmountTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Handles clicks on the type row, both account fields, the date field and both buttons. Each
 * picker it opens gets its own request code, and onActivityResult tells the replies apart by
 * result code.
 */
public class TransferFragment extends Fragment implements View.OnClickListener {
    private EditText amountInput;
    private TextView transferTypeView;
    private TextView leftAccountView;
    private TextView rightAccountView;
    private EditText remarkInput;
    private TextView dateView;

    /**
     * Labels loaded from R.array.transfer_type. The record stores an index into this array as its
     * transfer type.
     */
    private String[] transferTypes;

    /**
     * Booking time shown in the date field. It starts at the current time, is passed to the date
     * picker, and is replaced by the calendar the picker returns.
     */
    private Calendar calendar;

    /**
     * The record being built on this screen. onCreateView creates it fresh, and each selection
     * writes into it, so the save handlers only add the amount, remark and timestamps.
     */
    private Remember remember;

    /**
     * Source account, whose balance drops by the amount on save. The balance math uses this object
     * and rightAccount, while validation uses the names held in remember, so each selection
     * updates both.
     */
    private TAccount leftAccount;
    private TAccount rightAccount;
    /**
     * The transfer type index that the current account order matches. It changes only when a type
     * change swaps the accounts, and it starts at 0 or at the saved record's type.
     */
    private int transferTypeIndex;
    /**
     * Existing record passed through newInstance. Null means a new transfer. Any other value puts
     * the screen in edit mode, where saving overwrites this record and the left button deletes it.
     */
    private Remember savedRemember;

    /**
     * Stores the bean under the "remember" key that onCreate reads back. Passing null opens an
     * empty transfer form.
     */
    public static TransferFragment newInstance(Remember bean) {
        Bundle args = new Bundle();

        TransferFragment fragment = new TransferFragment();
        args.putSerializable("remember", bean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 11010) {
            if (data == null) {
                return;
            } else {
                // data is known to be non-null here, so the position extra is always read. A reply
                // without that extra selects type 0.
                int position = 0;
                if (data != null) {
                    position = data.getIntExtra("position", 0);
                }

                String[] transferTypes = getResources().getStringArray(R.array.transfer_type);
                // The length check stops an out-of-range position from throwing; such a reply
                // leaves the type as it was.
                if (transferTypes != null && transferTypes.length > position) {
                    transferTypeView.setText(transferTypes[position]);
                    remember.setTransfer_type(position);
                    // Swaps source and destination only when the type moves between index 0 and
                    // any nonzero index. Example: the index is 0 and the user picks 2, so the
                    // accounts swap and the index becomes 2. Picking 1 next swaps nothing, because
                    // both indexes are nonzero, and the stored index stays 2.
                    if ((position == 0 && transferTypeIndex > 0)
                            || (position > 0 && transferTypeIndex == 0)) {
                        TAccount account = leftAccount;
                        leftAccount = rightAccount;
                        rightAccount = account;

                        // After a swap, each side rewrites all of its record fields, so a side's
                        // name, id and type always come from the same account. An empty side
                        // clears only its name, which is the field the save checks test.
                        if (leftAccount != null) {
                            leftAccountView.setText(leftAccount.getAccount_name());
                            remember.setAccount_name(leftAccount.getAccount_name());
                            remember.setAccount_type(leftAccount.getAccount_type());
                            remember.setAccount_id(leftAccount.getId());
                        } else {
                            leftAccountView.setText("");
                            remember.setAccount_name(null);
                        }
                        if (rightAccount != null) {
                            rightAccountView.setText(rightAccount.getAccount_name());
                            remember.setTo_account(rightAccount.getAccount_name());
                            remember.setTo_account_id(rightAccount.getId());
                            remember.setTargetAccountType(rightAccount.getAccount_type());
                        } else {
                            rightAccountView.setText("");
                            remember.setTo_account(null);
                        }
                        transferTypeIndex = position;
                    }

                }
            }
        } else if (resultCode == 10000) {
            if (data != null) {
                // The account picker returns the chosen TAccount under "tAccount". The source side
                // fills the record's account_name, account type and account id.
                TAccount account = (TAccount) data.getSerializableExtra("tAccount");
                leftAccount = account;
                if (leftAccount != null) {
                    leftAccountView.setText(leftAccount.getAccount_name());
                    remember.setAccount_name(leftAccount.getAccount_name());
                    remember.setAccount_type(leftAccount.getAccount_type());
                    remember.setAccount_id(leftAccount.getId());
                } else {
                    leftAccountView.setText("");
                    remember.setAccount_name(null);
                }
            }
        } else if (resultCode == 10001) {
            if (data != null) {
                // The destination side fills to_account, to_account_id and the target account type
                // instead of the source fields.
                rightAccount = (TAccount) data.getSerializableExtra("tAccount");
                if (rightAccount != null) {
                    rightAccountView.setText(rightAccount.getAccount_name());
                    remember.setTo_account(rightAccount.getAccount_name());
                    remember.setTo_account_id(rightAccount.getId());
                    remember.setTargetAccountType(rightAccount.getAccount_type());
                } else {
                    rightAccountView.setText("");
                    remember.setTo_account(null);
                }
            }
        } else if (resultCode == 13001) {
            if (data != null) {
                // The returned calendar replaces the field, so reopening the picker starts from
                // the chosen time. jz_date stores the formatted text and jzDate the millis of the
                // same moment.
                calendar = (Calendar) data.getSerializableExtra("calendar");
                if (calendar != null) {
                    // Shows month-day and hour:minute, the same pattern onCreateView uses.
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                    dateView.setText(format.format(calendar.getTime()));
                    remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                    remember.setJzDate(calendar.getTimeInMillis());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The type row is registered through the parent layout of transferTypeView, so its click
        // arrives with the layout's id, not the TextView's.
        int id = v.getId();
        if (id == R.id.expend_type_layout) {
            Intent intent = new Intent(getActivity(),
                    ListsActivity.class);
            intent.putExtra("list_type", 11010);
            startActivityForResult(intent, 11010);
        } else if (id == R.id.left_account_type) {
            Intent accountIntent = new Intent(getActivity(),
                    SelectedAccountActivity.class);
            // The two account pickers differ only in the account_count extra and the request code.
            // onActivityResult handles 10000 as the source and 10001 as the destination.
            accountIntent.putExtra("account_count", 0);
            startActivityForResult(accountIntent,
                    10000);
        }else if (id == R.id.right_account_type) {
            Intent toAccountIntent = new Intent(getActivity(),
                    SelectedAccountActivity.class);
            toAccountIntent.putExtra("account_count", 1);
            startActivityForResult(toAccountIntent,
                    10001);
        }else if (id == R.id.settings_data) {
            Intent intent = new Intent(getActivity(),
                    SettingsDateActivity.class);
            // Passes the current booking time so the picker opens on it.
            intent.putExtra("calendar", calendar);
            startActivityForResult(intent, 13001);
        }else if (id == R.id.btn_remember) {
            // In edit mode this button deletes the saved record. Otherwise it saves a new record
            // and keeps the screen open for another entry.
            if (savedRemember != null) {
                RememberBalanceHelper.showDeleteRememberDialog(getActivity(), savedRemember);
            } else {
                // The button stays disabled until the handler finishes, so a second tap cannot
                // save twice. Each early return below enables it again.
                v.setEnabled(false);
                String amount = amountInput.getText().toString();
                String content = remarkInput.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    amountInput.setError("金额不能为空");
                    amountInput.requestFocus();
                    v.setEnabled(true);
                    return;
                }

                // Zero and negative amounts fall into the else branch and are rejected. An empty
                // field is caught just above, so valueOf only parses text the user typed.
                if (Double.valueOf(amount) > 0) {

                } else {
                    amountInput.setError("金额需大于0");
                    amountInput.requestFocus();
                    v.setEnabled(true);
                    return;
                }

                remember.setAmount(Double.valueOf(amount));


                // A remark longer than 100 characters is refused, with an error shown on the
                // remark field.
                if (content != null) {
                    if (content.length() > 100) {
                        remarkInput.setError("请保持备注信息在100字以内");
                        remarkInput.requestFocus();
                        v.setEnabled(true);
                        return;
                    } else {
                        remember.setRemark(content);
                    }
                }

                // These checks test the names in remember, which onActivityResult and onCreateView
                // keep in step with leftAccount and rightAccount.
                if (TextUtils.isEmpty(remember.getAccount_name())) {
                    Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                    return;
                }

                if (TextUtils.isEmpty(remember.getTo_account())) {
                    Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                    return;
                }

                // The two sides count as the same account when their names are equal; ids are not
                // compared.
                if(remember.getAccount_name().equals(remember.getTo_account())){
                    Toast.makeText(getActivity(), "同一账户间不能转账", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                    return;
                }

                if (true) {

                    // One timestamp serves as both create and update time, stored as text and as
                    // millis.
                    Calendar calendar1 = Calendar.getInstance();
                    remember.setCreate_date(DateUtils.formatDateTime(calendar1.getTime()));
                    remember.setUpdate_date(DateUtils.formatDateTime(calendar1.getTime()));
                    remember.setCreateDate(calendar1.getTimeInMillis());
                    remember.setUpdateDate(calendar1.getTimeInMillis());
                    // The record keeps each side's balance after the transfer. With a source
                    // balance of 500, a destination balance of 40 and an amount of 120, it stores
                    // 380 and 160.
                    if (leftAccount != null) {
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                    }
                    if (rightAccount != null) {
                        remember.setTo_account_balance(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                    }
                    if (remember.isSaved()) {
                        //设置成非保存状态  然后更新
                        remember.clearSavedState();
                        remember.setId(remember.getId() + 1);
                    }
                    // Account balances are written only after the record saves, so a failed insert
                    // leaves both accounts unchanged.
                    boolean flag = remember.save();
                    if (flag) {
                        if (leftAccount != null) {
                            // The new TAccount holds only the fields to change, and update(id)
                            // writes them to that row. LitePal's update skips fields left at their
                            // default value, so a result of exactly zero must be marked with
                            // setToDefault to be written.
                            TAccount tAccount = new TAccount();
                            tAccount.setBalance_amount1(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                            if (leftAccount.getBalance_amount1() - Float.valueOf(amount) == 0) {
                                tAccount.setToDefault("balance_amount1");
                            }
                            // Accounts of type 1 also track a debt that moves opposite to the
                            // balance: the source's debt grows by the amount and the destination's
                            // debt shrinks by it.
                            if (leftAccount.getAccount_type() == 1) {
                                tAccount.setDebt_amount1(leftAccount.getDebt_amount1() + Float.valueOf(amount));
                                if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                            }
                            tAccount.update(leftAccount.getId());
                            // Reloads the account from the database so the next transfer on this
                            // still-open screen starts from the new balance instead of the cached
                            // one.
                            leftAccount = DataSupport.find(TAccount.class, leftAccount.getId());
                        }
                        if (rightAccount != null) {
                            TAccount tAccount = new TAccount();
                            tAccount.setBalance_amount1(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                            if (rightAccount.getAccount_type() == 1) {
                                tAccount.setDebt_amount1(rightAccount.getDebt_amount1() - Float.valueOf(amount));
                                if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                            }
                            if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                            tAccount.update(rightAccount.getId());
                            rightAccount = DataSupport.find(TAccount.class, rightAccount.getId());
                        }
                        // Only the amount is reset; the accounts, type, remark and date stay for
                        // the next entry.
                        amountInput.setText("0");
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    // Enabled again after both success and failure.
                    v.setEnabled(true);

                }

            }
        }else if (id == R.id.btn_save) {
            // Runs the same checks as the left button. Unlike it, this handler closes the activity
            // after a successful save.
            v.setEnabled(false);
            String amount = amountInput.getText().toString();
            String content = remarkInput.getText().toString();

            if (TextUtils.isEmpty(amount)) {
                amountInput.setError("金额不能为空");
                amountInput.requestFocus();
                v.setEnabled(true);
                return;
            }

            if (Double.valueOf(amount) > 0) {

            } else {
                amountInput.setError("金额需大于0");
                amountInput.requestFocus();
                v.setEnabled(true);
                return;
            }

            remember.setAmount(Double.valueOf(amount));

            if (content != null) {
                if (content.length() > 100) {
                    remarkInput.setError("请保持备注信息在100字以内");
                    remarkInput.requestFocus();
                    v.setEnabled(true);
                    return;
                } else {
                    remember.setRemark(content);
                }
            }

            if (TextUtils.isEmpty(remember.getAccount_name())) {
                Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                v.setEnabled(true);
                return;
            }

            if (TextUtils.isEmpty(remember.getTo_account())) {
                Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                v.setEnabled(true);
                return;
            }


            if(remember.getAccount_name().equals(remember.getTo_account())){
                Toast.makeText(getActivity(), "同一账户间不能转账", Toast.LENGTH_SHORT).show();
                v.setEnabled(true);
                return;
            }


            if (true) {

                Calendar calendar1 = Calendar.getInstance();
                // The update time is set on both paths. The create time is set only when a new row
                // is inserted.
                remember.setUpdate_date(DateUtils.formatDateTime(calendar1.getTime()));
                remember.setUpdateDate(calendar1.getTimeInMillis());
                boolean flag = false;
                if (savedRemember == null) {//直接保存为账单
                    remember.setCreate_date(DateUtils.formatDateTime(calendar1.getTime()));
                    remember.setCreateDate(calendar1.getTimeInMillis());
                    if (leftAccount != null) {
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                    }
                    if (rightAccount != null) {
                        remember.setTo_account_balance(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                    }
                    // a record that 再记一笔 already saved stays; this one is a new row
                    if (remember.isSaved()) {
                        remember.clearSavedState();
                        remember.setId(remember.getId() + 1);
                    }
                    // On success the activity finishes, so the cached accounts are not reloaded as
                    // they are in the left button's handler.
                    flag = remember.save();
                    if (flag) {
                        if (leftAccount != null) {
                            TAccount tAccount = new TAccount();
                            tAccount.setBalance_amount1(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                            if(leftAccount.getAccount_type() == 1) {
                                tAccount.setDebt_amount1(leftAccount.getDebt_amount1() + Float.valueOf(amount));
                                if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                            }
                            if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                            tAccount.update(leftAccount.getId());
                        }
                        if (rightAccount != null) {
                            TAccount tAccount = new TAccount();
                            tAccount.setBalance_amount1(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                            if(rightAccount.getAccount_type() == 1) {
                                tAccount.setDebt_amount1(rightAccount.getDebt_amount1() - Float.valueOf(amount));
                                if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                            }
                            if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                            tAccount.update(rightAccount.getId());
                        }
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {//保存记一笔中的转账记录

                    // The old source id and old amount are taken from savedRemember, a separate
                    // object that remember.update below does not change. They are used to reverse
                    // the old record's effect on the balances.
                    int lastAccountId = savedRemember.getAccount_id();
                    double lastAmount = savedRemember.getAmount();

                    // Accounts are matched by name. When the source is unchanged, only the
                    // difference between the new and old amounts is applied: a balance of 200, an
                    // old amount of 50 and a new amount of 80 give 170.
                    if (savedRemember.getAccount_name().equals(leftAccount.getAccount_name())) {
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - (Float.valueOf(amount) - (float) lastAmount));
                    } else {
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                    }
                    // Mirror of the source case. An unchanged destination with a balance of 100,
                    // an old amount of 50 and a new amount of 80 gets 130. A different destination
                    // simply gains the full new amount.
                    if (savedRemember.getTo_account().equals(rightAccount.getAccount_name())) {
                        remember.setTo_account_balance(rightAccount.getBalance_amount1() + (Float.valueOf(amount) - (float) lastAmount));
                    } else {
                        remember.setTo_account_balance(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                    }
                    // Overwrites the saved row in place, keeping its id, instead of inserting a
                    // new one.
                    remember.update(savedRemember.getId());

                    // Account rows are rewritten with the same same-account or changed-account
                    // rule used for the record's stored balances just above.
                    if (savedRemember.getAccount_name().equals(leftAccount.getAccount_name())) {
                        TAccount tAccount = new TAccount();
                        tAccount.setBalance_amount1(leftAccount.getBalance_amount1() - (Float.valueOf(amount) - (float) lastAmount));
                        if(leftAccount.getAccount_type() == 1) {
                            tAccount.setDebt_amount1(leftAccount.getDebt_amount1() + (Float.valueOf(amount) - (float) lastAmount));
                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                        }
                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                        tAccount.update(leftAccount.getId());
                    } else {
                        // The source changed. The old source gets the old amount back, and its
                        // debt is reduced if it is type 1; then the new source is charged the full
                        // amount. If the old account is no longer found, leftAccount's values are
                        // the base, but the result is still written to the old id.
                        TAccount old = DataSupport.find(TAccount.class, lastAccountId);
                        if (old == null) old = leftAccount;
                        TAccount tAccount = new TAccount();
                        tAccount.setBalance_amount1((float) (old.getBalance_amount1() + lastAmount));
                        if(old.getAccount_type() == 1) {
                            tAccount.setDebt_amount1((float) (old.getDebt_amount1() - lastAmount));
                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                        }
                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                        tAccount.update(lastAccountId);

                        tAccount = new TAccount();
                        tAccount.setBalance_amount1(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                        if(leftAccount.getAccount_type() == 1) {
                            tAccount.setDebt_amount1(leftAccount.getDebt_amount1() + Float.valueOf(amount));
                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                        }
                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                        tAccount.update(leftAccount.getId());
                    }
                    if (savedRemember.getTo_account().equals(rightAccount.getAccount_name())) {
                        TAccount tAccount = new TAccount();
                        tAccount.setBalance_amount1(rightAccount.getBalance_amount1() + (Float.valueOf(amount) - (float) lastAmount));
                        if(rightAccount.getAccount_type() == 1) {
                            tAccount.setDebt_amount1(rightAccount.getDebt_amount1() - (Float.valueOf(amount) - (float) lastAmount));
                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                        }
                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                        tAccount.update(rightAccount.getId());
                    } else {
                        // The destination changed. The old destination gives back the old amount,
                        // and its debt is raised if it is type 1; then the new destination
                        // receives the full amount.
                        TAccount old = DataSupport.find(TAccount.class, savedRemember.getTo_account_id());
                        if (old == null) old = rightAccount;
                        TAccount tAccount = new TAccount();
                        tAccount.setBalance_amount1((float) (old.getBalance_amount1() - lastAmount));
                        if(old.getAccount_type() == 1) {
                            tAccount.setDebt_amount1((float) (lastAmount + old.getDebt_amount1()));
                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                        }
                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                        tAccount.update(savedRemember.getTo_account_id());

                        tAccount = new TAccount();
                        tAccount.setBalance_amount1(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                        if(rightAccount.getAccount_type() == 1) {
                            tAccount.setDebt_amount1(rightAccount.getDebt_amount1() - Float.valueOf(amount));
                            if (tAccount.getDebt_amount1() == 0) tAccount.setToDefault("debt_amount1");
                        }
                        if (tAccount.getBalance_amount1() == 0) tAccount.setToDefault("balance_amount1");
                        tAccount.update(rightAccount.getId());
                    }
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }


                // Enabled again after either path; on success the activity is already finishing.
                v.setEnabled(true);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the record from the arguments before onCreateView runs, because onCreateView
        // chooses between new and edit mode based on savedRemember.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            savedRemember = (Remember) getArguments().getSerializable("remember");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form, wires the listeners and fills remember with its starting state. New
        // transfers get default accounts, type 0 and the current time; edited ones copy the saved
        // record.
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);
        amountInput = (EditText) view.findViewById(R.id.expend_amount);
        transferTypeView = (TextView) view.findViewById(R.id.transfer_type);
        leftAccountView = (TextView) view.findViewById(R.id.left_account_type);
        rightAccountView = (TextView) view.findViewById(R.id.right_account_type);
        remarkInput = (EditText) view.findViewById(R.id.remark);
        dateView = (TextView) view.findViewById(R.id.settings_data);

        Button rememberBtn = (Button) view.findViewById(R.id.btn_remember);
        Button saveBtn = (Button) view.findViewById(R.id.btn_save);

        // The current time is the starting booking time in both modes.
        calendar = Calendar.getInstance();

        ((LinearLayout)transferTypeView.getParent()).setOnClickListener(this);
        leftAccountView.setOnClickListener(this);
        rightAccountView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        rememberBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // The amount field gets an AmountTextWatcher and takes focus first.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        amountInput.requestFocus();

        transferTypes = getResources().getStringArray(R.array.transfer_type);

        remember = new Remember();
        // Every record built on this screen is stored with type 2 and tied to
        // DateUtils.currentUser, which must be set before this screen opens.
        remember.setType(2);
        remember.setUser_name(DateUtils.currentUser.getUserName());


        // New transfer: the starting accounts come from the user's settings and account list.
        // Accounts of type 7 are left out of every query here.
        if (savedRemember == null) {
            List<Settings> settingses = DataSupport.where("user_name = ?", DateUtils.currentUser.getUserName())
                    .find(Settings.class);
            if (settingses != null && settingses.size() > 0) {
                // If the default account from the first settings row still exists, it becomes the
                // destination, and the first account in the user's list becomes the source.
                TAccount account = DataSupport.find(TAccount.class, settingses.get(0).getDefault_account_id());
                if (account != null) {
                    List<TAccount> tAccounts = DataSupport.where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7").limit(1)
                            .find(TAccount.class);
                    rightAccount = account;
                    if (tAccounts.size() > 0) {
                        leftAccount = tAccounts.get(0);

                        leftAccountView.setText(leftAccount.getAccount_name());
                        rightAccountView.setText(rightAccount.getAccount_name());

                        remember.setAccount_name(leftAccount.getAccount_name());
                        remember.setAccount_id(leftAccount.getId());
                        remember.setAccount_type(leftAccount.getAccount_type());

                        remember.setTo_account(rightAccount.getAccount_name());
                        remember.setTo_account_id(rightAccount.getId());
                        remember.setTargetAccountType(rightAccount.getAccount_type());

                    } else {
                        // With no listed account, only the default is used: its name appears on
                        // the right, while its name, id and type go into the record's source
                        // fields.
                        rightAccountView.setText(rightAccount.getAccount_name());
                        remember.setAccount_name(rightAccount.getAccount_name());
                        remember.setAccount_id(rightAccount.getId());
                        remember.setAccount_type(rightAccount.getAccount_type());
                    }
                } else {
                    // Without a usable default account, the first two listed accounts become
                    // source and destination. With only one, it fills the source side, and the
                    // destination stays empty until the user picks one.
                    List<TAccount> accounts = DataSupport.where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7").limit(2).find(TAccount.class);
                    if (accounts != null && accounts.size() > 0) {
                        if (accounts.size() > 1) {
                            leftAccount = accounts.get(0);
                            rightAccount = accounts.get(1);

                            leftAccountView.setText(leftAccount.getAccount_name());
                            rightAccountView.setText(rightAccount.getAccount_name());

                            remember.setAccount_name(leftAccount.getAccount_name());
                            remember.setAccount_id(leftAccount.getId());
                            remember.setAccount_type(leftAccount.getAccount_type());

                            remember.setTo_account(rightAccount.getAccount_name());
                            remember.setTo_account_id(rightAccount.getId());
                            remember.setTargetAccountType(rightAccount.getAccount_type());

                        } else {
                            leftAccount = accounts.get(0);
                            leftAccountView.setText(leftAccount.getAccount_name());
                            remember.setAccount_name(leftAccount.getAccount_name());
                            remember.setAccount_type(leftAccount.getAccount_type());
                            remember.setAccount_id(leftAccount.getId());
                        }
                    }
                }
            } else {
                // With no settings row, the same rule applies: the first two listed accounts are
                // used.
                List<TAccount> accounts = DataSupport.where("user_name like ? and account_type not like ?", DateUtils.currentUser.getUserName(), "7").limit(2).find(TAccount.class);
                if (accounts != null && accounts.size() > 0) {
                    if (accounts.size() > 1) {
                        leftAccount = accounts.get(0);
                        rightAccount = accounts.get(1);

                        leftAccountView.setText(leftAccount.getAccount_name());
                        rightAccountView.setText(rightAccount.getAccount_name());

                        remember.setAccount_name(leftAccount.getAccount_name());
                        remember.setAccount_id(leftAccount.getId());
                        remember.setAccount_type(leftAccount.getAccount_type());

                        remember.setTo_account(rightAccount.getAccount_name());
                        remember.setTo_account_id(rightAccount.getId());
                        remember.setTargetAccountType(rightAccount.getAccount_type());

                    } else {
                        leftAccount = accounts.get(0);
                        leftAccountView.setText(leftAccount.getAccount_name());
                        remember.setAccount_name(leftAccount.getAccount_name());
                        remember.setAccount_type(leftAccount.getAccount_type());
                        remember.setAccount_id(leftAccount.getId());
                    }
                }
            }

            //记一笔前初始化状态
            if (transferTypes != null && transferTypes.length > 0) {
                // Type index 0 matches the initial transferTypeIndex of 0, so no swap happens
                // until the type first moves away from index 0.
                transferTypeView.setText(transferTypes[0]);
                remember.setTransfer_type(0);
            }

            // The booking time is written to the record now, so a save made without touching the
            // date uses the time the screen opened.
            remember.setJzDate(calendar.getTimeInMillis());
            remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
            dateView.setText("" + new SimpleDateFormat("MM-dd HH:mm").format(calendar.getTime()));

        } else {
            // Edit mode reloads both accounts by id so their balances are current. The account
            // fields are copied from the saved record, so the later overwrite keeps the same
            // accounts unless the user changes them.
            leftAccount = DataSupport.find(TAccount.class, savedRemember.getAccount_id());
            rightAccount = DataSupport.find(TAccount.class, savedRemember.getTo_account_id());
            remember.setAccount_name(savedRemember.getAccount_name());
            remember.setAccount_type(savedRemember.getAccount_type());
            remember.setAccount_id(savedRemember.getAccount_id());
            remember.setTo_account(savedRemember.getTo_account());
            remember.setTo_account_id(savedRemember.getTo_account_id());
            remember.setTargetAccountType(savedRemember.getTargetAccountType());

            // The amount is shown with two decimals. The stored transfer type both selects the
            // label and sets transferTypeIndex, so later type changes swap the accounts correctly.
            amountInput.setText(NumberUtil.formatDoubleTwoDecimals(savedRemember.getAmount()));
            transferTypeView.setText(transferTypes[savedRemember.getTransfer_type()]);
            transferTypeIndex = savedRemember.getTransfer_type();

            leftAccountView.setText(savedRemember.getAccount_name());
            rightAccountView.setText(savedRemember.getTo_account());

            remarkInput.setText(savedRemember.getRemark());

            dateView.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(savedRemember.getJzDate())) + "");

            // Relabels the left button; in this mode its handler opens the delete dialog for
            // savedRemember.
            rememberBtn.setText("删除");
        }

        return view;
    }
}
