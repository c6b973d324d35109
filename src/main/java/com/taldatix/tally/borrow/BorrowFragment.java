/*
 * Screen fragment for entering or editing a loan record, a Remember of type 3, that moves an
 * amount between a left and a right account. onCreateView fills a working Remember either with
 * defaults looked up through LitePal or from the record passed to newInstance. onClick opens
 * picker screens, and onActivityResult writes each choice into both the views and that working
 * Remember, which keeps the two in step. accountMode, the loan type index, decides which side each
 * picker fills, and it changes together with a swap of the two accounts when the type moves
 * between the {0,3} and {1,2} groups. The two save buttons validate the input, store the Remember
 * and then adjust the balance_amount1 column, plus debt_amount1 for account type 1, of the
 * TAccount rows involved.
 */
package com.taldatix.tally.borrow;

import android.content.ContentValues;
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

import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.account.ListsActivity;
import com.taldatix.tally.activity.account.SelectedAccountActivity;
import com.taldatix.tally.activity.calendar.SettingsDateActivity;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.util.RememberBalanceHelper;
import com.taldatix.tally.view.AmountTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Registers itself as the click listener, so one onClick serves every tappable view and tells them
 * apart by view id.
 */
public class BorrowFragment extends Fragment implements View.OnClickListener {

    private EditText amountInput;

    private TextView borrowTypeView;

    private TextView leftAccountView;

    private TextView rightAccountView;

    private EditText remarkInput;

    private TextView dateView;

    private TextView repayDayView;

    /**
     * Labels from R.array.borrow_type, indexed by loan type; an edited record's loan type is used
     * directly as an index into this array, so it must lie within its bounds.
     */
    private String[] borrowTypes;

    /**
     * 点击日期时弹出的Calendar
     */
    private Calendar calendar;
    /**
     * Working record that every picker result and both save buttons write into; when a stored
     * record is edited it is a separate object whose fields are written over the stored row by
     * update(id).
     */
    private Remember remember;

    /**
     * 传入的待编辑记录
     */
    private Remember editingRemember;

    /**
     * Saving lowers this account's balance by the amount and, when its account_type is 1, raises
     * its debt by the same amount.
     */
    private TAccount leftAccount;

    /**
     * Saving raises this account's balance by the amount and, when its account_type is 1, lowers
     * its debt by the same amount.
     */
    private TAccount rightAccount;
    /**
     * 还款日期是否打开
     */
    private boolean repayDateOpen;

    /**
     * 账户模式，对应借贷类型下标
     */
    private int accountMode;

    /**
     * Hands the record to edit, or null for a new entry, through the arguments Bundle; onCreate
     * reads it back into editingRemember, so it survives the fragment being recreated.
     */
    public static BorrowFragment newInstance(Remember editingRemember) {
        BorrowFragment fragment = new BorrowFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("remember", editingRemember);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Dispatches on resultCode and compares it with the numbers onClick passes as request codes:
     * 11009 loan type, 10006 and 10001 the two account pickers, 13001 the record date, 13002 the
     * repayment date. Each branch does nothing when data is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11009) {
            if (data != null) {
                int position = 0;
                if (data != null) {
                    position = data.getIntExtra("position", 0);
                }
                // The returned position is checked against the array length, so an out-of-range
                // index leaves the type, the accounts and accountMode unchanged.
                String[] borrowArray = getResources().getStringArray(R.array.borrow_type);
                if (borrowArray != null && borrowArray.length > position) {
                    borrowTypeView.setText(borrowArray[position]);
                    remember.setLoan_type(position);

                    // 保证切换后账户与模式一致
                    if (((accountMode == 0 || accountMode == 3) && (position == 1 || position == 2)) ||
                            ((accountMode == 1 || accountMode == 2) && (position == 0 || position == 3))) {
                        // Swaps only when the new type crosses groups, from mode 0 or 3 to type 1
                        // or 2 or the reverse. Example: accountMode 0 with position 2 swaps the
                        // accounts and sets accountMode to 2, while position 3 from mode 0 keeps
                        // both accounts and leaves accountMode at 0, which is in the same group.
                        TAccount temp = leftAccount;
                        leftAccount = rightAccount;
                        rightAccount = temp;


                        // After the swap the Remember's account fields are rewritten from the
                        // accounts' new sides, so account_id and borrow_account_id follow the
                        // accounts instead of keeping their old places.
                        if (leftAccount != null) {
                            leftAccountView.setText(leftAccount.getAccount_name());
                            remember.setAccount_name(leftAccount.getAccount_name());
                            remember.setAccount_type(leftAccount.getAccount_type());
                            remember.setCreditor_name(leftAccount.getAccount_name());
                            remember.setAccount_id(leftAccount.getId());
                        } else {
                            leftAccountView.setText("");
                            remember.setAccount_name(null);
                        }

                        if (rightAccount != null) {
                            rightAccountView.setText(rightAccount.getAccount_name());
                            remember.setBorrow_account(rightAccount.getAccount_name());
                            remember.setTargetAccountType(rightAccount.getAccount_type());
                            remember.setBorrow_account_id(rightAccount.getId());
                        } else {
                            rightAccountView.setText("");
                            remember.setBorrow_account(null);
                        }
                        accountMode = position;
                    }

                    // Types 2 and 3 hide the repayment date; INVISIBLE still keeps its space in
                    // the layout.
                    if (remember.getLoan_type() > 1) {
                        repayDayView.setVisibility(View.INVISIBLE);
                    } else {
                        repayDayView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (resultCode == 10006) {
            // 左右账户选择
            if (data != null) {
                // 10006 answers the picker that was opened with account_count 3; in modes 0 and 3
                // that picker was started for the left side, otherwise for the right, mirroring
                // the choice in onClick.
                TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");

                if (accountMode == 0 || accountMode == 3) {
                    leftAccount = tAccount;
                    if (leftAccount != null) {
                        leftAccountView.setText(leftAccount.getAccount_name());
                        remember.setAccount_name(leftAccount.getAccount_name());
                        remember.setAccount_type(leftAccount.getAccount_type());
                        remember.setCreditor_name(leftAccount.getAccount_name());
                        remember.setAccount_id(leftAccount.getId());
                    } else {
                        leftAccountView.setText("");
                        remember.setAccount_name(null);
                    }
                } else {
                    rightAccount = tAccount;
                    if (rightAccount != null) {
                        rightAccountView.setText(rightAccount.getAccount_name());
                        remember.setBorrow_account(rightAccount.getAccount_name());
                        remember.setTargetAccountType(rightAccount.getAccount_type());
                        remember.setBorrow_account_id(rightAccount.getId());
                    } else {
                        rightAccountView.setText("");
                        remember.setBorrow_account(null);
                    }
                }
            }
        } else if (resultCode == 10001) {
            if (data != null) {
                // 10001 answers the picker that was opened with account_count 1, so the sides are
                // the reverse of the 10006 branch.
                TAccount tAccount = (TAccount) data.getSerializableExtra("tAccount");
                if (accountMode == 0 || accountMode == 3) {
                    rightAccount = tAccount;
                    if (rightAccount != null) {
                        rightAccountView.setText(rightAccount.getAccount_name());
                        remember.setBorrow_account(rightAccount.getAccount_name());
                        remember.setTargetAccountType(rightAccount.getAccount_type());
                        remember.setBorrow_account_id(rightAccount.getId());
                    } else {
                        rightAccountView.setText("");
                        remember.setBorrow_account(null);
                    }
                } else {
                    leftAccount = tAccount;
                    if (leftAccount != null) {
                        leftAccountView.setText(leftAccount.getAccount_name());
                        remember.setAccount_name(leftAccount.getAccount_name());
                        remember.setAccount_type(leftAccount.getAccount_type());
                        remember.setCreditor_name(leftAccount.getAccount_name());
                        remember.setAccount_id(leftAccount.getId());
                    } else {
                        leftAccountView.setText("");
                        remember.setAccount_name(null);
                    }
                }
            }
        } else if (resultCode == 13001) {
            if (data != null) {
                // The picked Calendar replaces the field, so the next date or repayment picker
                // opens on this date; jz_date keeps the text from DateUtils.formatDateTime and
                // jzDate the epoch milliseconds.
                calendar = (Calendar) data.getSerializableExtra("calendar");
                if (calendar != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    dateView.setText(sdf.format(calendar.getTime()));
                    remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                    remember.setJzDate(calendar.getTimeInMillis());
                }
            }
        } else if (resultCode == 13002) {
            if (data != null) {
                Calendar repayCalendar = (Calendar) data.getSerializableExtra("calendar");
                // The picker may switch the repayment date on or off; the current flag is kept
                // when the extra is absent.
                repayDateOpen = data.getBooleanExtra("open_repay_date", repayDateOpen);
                if (repayCalendar != null) {
                    // A null calendar and a switched-off flag both clear repayment_date, which
                    // makes a later save set repayment_remind_flag to 0.
                    if (repayDateOpen) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                        repayDayView.setText("还款日" + " " + sdf.format(repayCalendar.getTime()));
                        remember.setRepayment_date(DateUtils.formatDateTime(repayCalendar.getTime()));
                    } else {
                        repayDayView.setText("无还款日");
                        remember.setRepayment_date(null);
                    }

                } else {
                    repayDayView.setText("无还款日");
                    remember.setRepayment_date(null);
                }

            }
        }
    }

    /**
     * Picker branches only start activities, and their answers arrive in onActivityResult; the two
     * button branches do all validation and storing synchronously.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.expend_type_layout) {
            // 借贷类型列表
            Intent intent = new Intent(getActivity(), ListsActivity.class);
            intent.putExtra("list_type", 11009);
            startActivityForResult(intent, 11009);
        } else if (id == R.id.left_account_type) {
            Intent intent = new Intent(getActivity(), SelectedAccountActivity.class);
            // Which request code each side uses depends on accountMode, so onActivityResult can
            // find the side from the code and accountMode alone.
            if (accountMode == 0 || accountMode == 3) {
                intent.putExtra("account_count", 3);
                startActivityForResult(intent, 10006);
            } else {
                intent.putExtra("account_count", 1);
                startActivityForResult(intent, 10001);
            }
        } else if (id == R.id.right_account_type) {
            Intent intent = new Intent(getActivity(), SelectedAccountActivity.class);
            if (accountMode == 0 || accountMode == 3) {
                intent.putExtra("account_count", 1);
                startActivityForResult(intent, 10001);
            } else {
                intent.putExtra("account_count", 3);
                startActivityForResult(intent, 10006);
            }
        } else if (id == R.id.settings_data) {
            Intent intent = new Intent(getActivity(), SettingsDateActivity.class);
            // The current Calendar is passed so the picker opens at the chosen record date.
            intent.putExtra("calendar", calendar);
            startActivityForResult(intent, 13001);
        } else if (id == R.id.repay_day) {
            Intent intent = new Intent(getActivity(), SettingsDateActivity.class);
            // The repayment picker also starts from the record date and receives the on/off flag
            // and calendar_type 13002.
            intent.putExtra("calendar", calendar);
            intent.putExtra("open_repay_date", repayDateOpen);
            intent.putExtra("calendar_type", 13002);
            startActivityForResult(intent, 13002);
        } else if (id == R.id.btn_remember) {
            // 已保存的记录：此按钮用于删除
            if (editingRemember != null && editingRemember.getCreateDate() != -1) {
                RememberBalanceHelper.showDeleteRememberDialog(getActivity(), editingRemember);
            } else {
                // The button is disabled while this handler runs and re-enabled on every exit
                // path, so taps are ignored until it finishes.
                v.setEnabled(false);
                String amount = amountInput.getText().toString();
                String remark = remarkInput.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    amountInput.setError("金额不能为空");
                    amountInput.requestFocus();
                    v.setEnabled(true);
                } else {
                    // Zero and negative amounts are rejected; this check runs first, so the error
                    // goes to the amount field before any account message.
                    double value = Double.valueOf(amount);
                    if (value > 0) {
                        remember.setAmount(Double.valueOf(amount));
                    } else {
                        amountInput.setError("金额需大于0");
                        amountInput.requestFocus();
                        v.setEnabled(true);
                        return;
                    }
                    if (remark != null) {
                        // Remarks of up to 100 characters pass; 101 or more are rejected and the
                        // remark keeps focus.
                        if (remark.length() > 100) {
                            remarkInput.setError("请保持备注信息在100字以内");
                            remarkInput.requestFocus();
                            v.setEnabled(true);
                            return;
                        } else {
                            remember.setRemark(remark);
                        }
                    }
                    if (TextUtils.isEmpty(remember.getAccount_name())) {
                        Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                        return;
                    }

                    if (TextUtils.isEmpty(remember.getBorrow_account())) {
                        Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                        return;
                    }

                    // The two sides are compared by account name, so two distinct accounts that
                    // share a name are refused as well.
                    if (remember.getAccount_name().equals(remember.getBorrow_account())) {
                        Toast.makeText(getActivity(), "同一账户间不能借贷", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                        return;
                    }
                    // Shadows the field: the create and update stamps use the moment of saving,
                    // while the record date set by the picker stays as it was.
                    Calendar calendar = Calendar.getInstance();
                    remember.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                    remember.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                    remember.setCreateDate(calendar.getTimeInMillis());
                    remember.setUpdateDate(calendar.getTimeInMillis());
                    // The remind flag depends only on whether a repayment date is set.
                    if (remember.getRepayment_date() != null) {
                        remember.setRepayment_remind_flag(1);
                    } else {
                        remember.setRepayment_remind_flag(0);
                    }
                    if (leftAccount != null) {
                        // account_balance and borrow_account_balance record the balances after
                        // this entry. Example: left balance 500, right balance 100 and amount 200
                        // give 300 and 300.
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                    }
                    if (rightAccount != null) {
                        remember.setBorrow_account_balance(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                    }
                    // The same Remember is reused for each further entry on this screen, so after
                    // the first save its saved state is cleared and its id moved on before it is
                    // inserted again.
                    if (remember.isSaved()) {
                        remember.clearSavedState();
                        remember.setId(remember.getId() + 1);
                    }
                    boolean isSaved = remember.save();
                    if (isSaved) {
                        if (leftAccount != null) {
                            // A blank TAccount carries only the changed columns into update(id);
                            // LitePal leaves fields at their default values out of an update, so a
                            // result of exactly 0 has to be marked with setToDefault or the column
                            // would keep its old value.
                            TAccount nAccount = new TAccount();
                            nAccount.setBalance_amount1(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                            // For account type 1 the debt moves opposite to the balance, so the
                            // left side's debt grows by the amount.
                            if (leftAccount.getAccount_type() == 1) {
                                nAccount.setDebt_amount1(leftAccount.getDebt_amount1() + Float.valueOf(amount));
                                if (nAccount.getDebt_amount1() == 0) nAccount.setToDefault("debt_amount1");
                            }
                            if (nAccount.getBalance_amount1() == 0) nAccount.setToDefault("balance_amount1");
                            nAccount.update(leftAccount.getId());
                            // The account is reloaded so the next entry on this screen starts from
                            // the stored balance rather than from the values read before this
                            // save.
                            leftAccount = DataSupport.find(TAccount.class, leftAccount.getId());
                        }
                        if (rightAccount != null) {
                            TAccount nAccount = new TAccount();
                            nAccount.setBalance_amount1(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                            if (rightAccount.getAccount_type() == 1) {
                                nAccount.setDebt_amount1(rightAccount.getDebt_amount1() - Float.valueOf(amount));
                                if (nAccount.getDebt_amount1() == 0) nAccount.setToDefault("debt_amount1");
                            }
                            if (nAccount.getBalance_amount1() == 0) nAccount.setToDefault("balance_amount1");
                            nAccount.update(rightAccount.getId());
                            rightAccount = DataSupport.find(TAccount.class, rightAccount.getId());
                        }

                        // The amount resets to 0 and the screen stays open for another entry;
                        // accounts, type, dates and remark carry over.
                        amountInput.setText("0");
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    v.setEnabled(true);
                }
            }
        } else if (id == R.id.btn_save) {
            // Same validation as the button above, but a stored record is updated in place and the
            // host activity closes after saving.
            v.setEnabled(false);
            String amount = amountInput.getText().toString();
            String remark = remarkInput.getText().toString();
            if (TextUtils.isEmpty(amount)) {
                amountInput.setError("金额不能为空");
                amountInput.requestFocus();
                v.setEnabled(true);
            } else {
                double value = Double.valueOf(amount);
                if (value > 0) {
                    remember.setAmount(Double.valueOf(amount));
                } else {
                    amountInput.setError("金额需大于0");
                    amountInput.requestFocus();
                    v.setEnabled(true);
                    return;
                }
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

                if (TextUtils.isEmpty(remember.getAccount_name())) {
                    Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                    return;
                }

                if (TextUtils.isEmpty(remember.getBorrow_account())) {
                    Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                    return;
                }

                if (remember.getAccount_name().equals(remember.getBorrow_account())) {
                    Toast.makeText(getActivity(), "同一账户间不能借贷", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                    return;
                }


                // Only the update stamps are set here; create stamps are added just in the
                // new-record branch.
                Calendar calendar = Calendar.getInstance();
                remember.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                remember.setUpdateDate(calendar.getTimeInMillis());
                if (remember.getRepayment_date() != null) {
                    remember.setRepayment_remind_flag(1);
                } else {
                    remember.setRepayment_remind_flag(0);
                }
                // 编辑已保存的记录
                if (editingRemember != null && editingRemember.getCreateDate() != -1) {
                    // The stored record's values decide what to undo: lastAmount is the amount
                    // booked before and account_id the left account it was booked on.
                    int account_id = editingRemember.getAccount_id();
                    double lastAmount = editingRemember.getAmount();
                    // When the left account is the same as before, only the difference is applied.
                    // Example: old amount 100, new 150 and left balance 400 give 400 - 50 = 350; a
                    // different account takes the full new amount.
                    if (editingRemember.getAccount_name().equals(leftAccount.getAccount_name())) {
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - (Float.valueOf(amount) - (float)lastAmount));
                    } else {
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                    }

                    // The right side mirrors this with the sign reversed: a right balance of 200
                    // with the same change of 50 becomes 250.
                    if (editingRemember.getBorrow_account().equals(rightAccount.getAccount_name())) {
                        remember.setBorrow_account_balance(rightAccount.getBalance_amount1() + (Float.valueOf(amount) - (float) lastAmount));
                    } else {
                        remember.setBorrow_account_balance(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                    }

                    // Writes the working Remember over the stored row with that id; under
                    // LitePal's update rules fields left at their defaults on the working object
                    // keep their stored values.
                    remember.update(editingRemember.getId());
                    // Account rows are adjusted after the record; the ContentValues path writes
                    // the columns directly, including values of 0.
                    if (editingRemember.getAccount_name().equals(leftAccount.getAccount_name())) {
                        ContentValues values = new ContentValues();
                        values.put("balance_amount1", leftAccount.getBalance_amount1() - (Float.valueOf(amount) - (float) lastAmount));
                        if (leftAccount.getAccount_type() == 1) {
                            values.put("debt_amount1", leftAccount.getDebt_amount1() + (Float.valueOf(amount) - (float) lastAmount));
                        }
                        DataSupport.update(TAccount.class, values, leftAccount.getId());
                    } else {
                        // The left account changed: the old account gets lastAmount back, its
                        // balance up and for type 1 its debt down, looked up by the stored id and
                        // falling back to the current left account when no row is found; then the
                        // new account takes the full amount.
                        TAccount old = DataSupport.find(TAccount.class, account_id);
                        if (old == null) old = leftAccount;
                        TAccount nAccount = new TAccount();
                        nAccount.setBalance_amount1((float) (old.getBalance_amount1() + lastAmount));
                        if (old.getAccount_type() == 1) {
                            nAccount.setDebt_amount1((float) (old.getDebt_amount1() - lastAmount));
                            if (nAccount.getDebt_amount1() == 0) nAccount.setToDefault("debt_amount1");
                        }
                        if (nAccount.getBalance_amount1() == 0) nAccount.setToDefault("balance_amount1");
                        nAccount.update(account_id);

                        TAccount nAccount1 = new TAccount();
                        nAccount1.setBalance_amount1(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                        if (leftAccount.getAccount_type() == 1) {
                            nAccount1.setDebt_amount1(leftAccount.getDebt_amount1() + Float.valueOf(amount));
                            if (nAccount1.getDebt_amount1() == 0) nAccount1.setToDefault("debt_amount1");
                        }
                        if (nAccount1.getBalance_amount1() == 0) nAccount1.setToDefault("balance_amount1");
                        nAccount1.update(leftAccount.getId());
                    }

                    // Right side: the same pattern with opposite signs, so a changed right account
                    // loses lastAmount and the new one gains the full amount.
                    if (editingRemember.getBorrow_account().equals(rightAccount.getAccount_name())) {
                        TAccount nAccount = new TAccount();
                        nAccount.setBalance_amount1(rightAccount.getBalance_amount1() + (Float.valueOf(amount) - (float) lastAmount));
                        if (rightAccount.getAccount_type() == 1) {
                            nAccount.setDebt_amount1(rightAccount.getDebt_amount1() - (Float.valueOf(amount) - (float) lastAmount));
                            if (nAccount.getDebt_amount1() == 0) nAccount.setToDefault("debt_amount1");
                        }
                        if (nAccount.getBalance_amount1() == 0) nAccount.setToDefault("balance_amount1");
                        nAccount.update(rightAccount.getId());
                    } else {
                        TAccount old = DataSupport.find(TAccount.class, editingRemember.getBorrow_account_id());
                        if (old == null) old = rightAccount;
                        TAccount nAccount = new TAccount();
                        nAccount.setBalance_amount1((float) (old.getBalance_amount1() - lastAmount));
                        if (old.getAccount_type() == 1) {
                            nAccount.setDebt_amount1((float) (old.getDebt_amount1() + lastAmount));
                            if (nAccount.getDebt_amount1() == 0) nAccount.setToDefault("debt_amount1");
                        }
                        if (nAccount.getBalance_amount1() == 0) nAccount.setToDefault("balance_amount1");
                        nAccount.update(editingRemember.getBorrow_account_id());

                        TAccount nAccount1 = new TAccount();
                        nAccount1.setBalance_amount1(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                        if (rightAccount.getAccount_type() == 1) {
                            nAccount1.setDebt_amount1(rightAccount.getDebt_amount1() - Float.valueOf(amount));
                            if (nAccount1.getDebt_amount1() == 0) nAccount1.setToDefault("debt_amount1");
                        }
                        if (nAccount1.getBalance_amount1() == 0) nAccount1.setToDefault("balance_amount1");
                        nAccount1.update(rightAccount.getId());
                    }

                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    // Editing ends by closing the host activity, so the accounts held here are not
                    // reloaded.
                    getActivity().finish();
                } else {
                    // 新增记录
                    remember.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                    remember.setCreateDate(calendar.getTimeInMillis());
                    // Post-entry balances, computed as in the btn_remember branch; a side with no
                    // account is skipped.
                    if (leftAccount != null) {
                        remember.setAccount_balance(leftAccount.getBalance_amount1() - Float.valueOf(amount));
                    }
                    if (rightAccount != null) {
                        remember.setBorrow_account_balance(rightAccount.getBalance_amount1() + Float.valueOf(amount));
                    }
                    // a record that 再记一笔 already saved stays; this one is a new row
                    if (remember.isSaved()) {
                        remember.clearSavedState();
                        remember.setId(remember.getId() + 1);
                    }
                    boolean isSaved = remember.save();
                    if (isSaved) {
                        if (leftAccount != null) {
                            // ContentValues stores a value of 0 as is, so no setToDefault is
                            // needed here, and the accounts are not reloaded because the activity
                            // finishes.
                            ContentValues values = new ContentValues();
                            values.put("balance_amount1", leftAccount.getBalance_amount1() - Float.valueOf(amount));
                            if (leftAccount.getAccount_type() == 1) {
                                values.put("debt_amount1", leftAccount.getDebt_amount1() + Float.valueOf(amount));
                            }
                            DataSupport.update(TAccount.class, values, leftAccount.getId());
                        }
                        if (rightAccount != null) {
                            ContentValues values = new ContentValues();
                            values.put("balance_amount1", rightAccount.getBalance_amount1() + Float.valueOf(amount));
                            if (rightAccount.getAccount_type() == 1) {
                                values.put("debt_amount1", rightAccount.getDebt_amount1() - Float.valueOf(amount));
                            }
                            DataSupport.update(TAccount.class, values, rightAccount.getId());
                        }

                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
                v.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments editingRemember stays null and the screen starts a new entry.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            editingRemember = (Remember) getArguments().getSerializable("remember");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the working Remember and the starting accounts for one of three cases: a new
        // entry, a stored record being edited (createDate other than -1), or a passed-in record
        // not yet stored (createDate -1).
        View view = inflater.inflate(R.layout.fragment_borrow, container, false);
        amountInput = (EditText) view.findViewById(R.id.expend_amount);
        borrowTypeView = (TextView) view.findViewById(R.id.borrow_type);
        leftAccountView = (TextView) view.findViewById(R.id.left_account_type);
        rightAccountView = (TextView) view.findViewById(R.id.right_account_type);
        remarkInput = (EditText) view.findViewById(R.id.remark);
        dateView = (TextView) view.findViewById(R.id.settings_data);
        repayDayView = (TextView) view.findViewById(R.id.repay_day);
        Button addRemember = (Button) view.findViewById(R.id.btn_remember);
        Button save = (Button) view.findViewById(R.id.btn_save);

        // Starts at the current time; it is the default record date and the starting point for
        // both date pickers.
        calendar = Calendar.getInstance();

        // The type label's parent layout takes the click, which onClick matches as
        // R.id.expend_type_layout; the cast requires that parent to be a LinearLayout.
        LinearLayout typeLayout = (LinearLayout) borrowTypeView.getParent();
        typeLayout.setOnClickListener(this);
        leftAccountView.setOnClickListener(this);
        rightAccountView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        repayDayView.setOnClickListener(this);
        addRemember.setOnClickListener(this);
        save.setOnClickListener(this);

        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        amountInput.requestFocus();

        borrowTypes = getResources().getStringArray(R.array.borrow_type);

        remember = new Remember();
        // Every record saved from this screen carries type 3.
        remember.setType(3);
        remember.setUser_name(DateUtils.currentUser.getUserName());
        if (editingRemember == null) {
            // Default left account: the first of the user's accounts with account_type 6, if there
            // is one.
            List<TAccount> accounts =
                    DataSupport.where("user_name like ? and account_type like ?", DateUtils.currentUser.getUserName(), "6").find(TAccount.class);
            if (accounts != null && accounts.size() > 0) {
                leftAccount = accounts.get(0);
                leftAccountView.setText(leftAccount.getAccount_name());
                remember.setAccount_name(leftAccount.getAccount_name());
                remember.setAccount_id(leftAccount.getId());
                remember.setAccount_type(leftAccount.getAccount_type());
            }

            // Default right account: the user's default account from Settings when its type is
            // below 6, otherwise the first account whose type is neither 6 nor 7; without a
            // Settings row the right side stays empty.
            List<Settings> settings = DataSupport.where("user_name = ?", DateUtils.currentUser.getUserName()).find(Settings.class);
            if (settings != null && settings.size() > 0) {
                TAccount tAccount = DataSupport.find(TAccount.class, settings.get(0).getDefault_account_id());
                if (tAccount != null && tAccount.getAccount_type() < 6) {
                    rightAccount = tAccount;
                } else {
                    List<TAccount> temp = DataSupport.where("user_name like ? and account_type not like ? and account_type not like ?",
                            DateUtils.currentUser.getUserName(), "6", "7").find(TAccount.class);
                    if (temp != null && temp.size() > 0) {
                        rightAccount = temp.get(0);
                    }
                }
                if (rightAccount != null) {
                    rightAccountView.setText(rightAccount.getAccount_name());
                    remember.setBorrow_account(rightAccount.getAccount_name());
                    remember.setTargetAccountType(rightAccount.getAccount_type());
                    remember.setBorrow_account_id(rightAccount.getId());
                }
            }
            // New entries start with loan type 0, which matches accountMode's initial value of 0.
            if (borrowTypes != null && borrowTypes.length > 0) {
                borrowTypeView.setText(borrowTypes[0]);
                remember.setLoan_type(0);
            }
            remember.setJzDate(calendar.getTimeInMillis());
            remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            dateView.setText(sdf.format(calendar.getTime()) + "");
        } else {
            // Edit case: the working Remember copies only the account fields here; amount and
            // remark go into the views and are read back from them on save.
            Logger.logLong(editingRemember.toString());
            remember.setAccount_name(editingRemember.getAccount_name());
            remember.setAccount_type(editingRemember.getAccount_type());
            remember.setAccount_id(editingRemember.getAccount_id());
            remember.setBorrow_account(editingRemember.getBorrow_account());
            remember.setBorrow_account_id(editingRemember.getBorrow_account_id());
            remember.setTargetAccountType(editingRemember.getTargetAccountType());
            remember.setTargetAccountName(editingRemember.getTargetAccountName());

            amountInput.setText(NumberUtil.formatDoubleTwoDecimals(editingRemember.getAmount()));
            // The stored loan type is used directly as the index, so it must be within the
            // borrow_type array.
            borrowTypeView.setText(borrowTypes[editingRemember.getLoan_type()]);
            leftAccountView.setText(editingRemember.getAccount_name());
            rightAccountView.setText(editingRemember.getBorrow_account());
            remarkInput.setText(editingRemember.getRemark());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            dateView.setText(sdf.format(new Date(editingRemember.getJzDate())) + "");
            // The stored repayment date is shown as plain text, without the prefix the picker
            // adds.
            repayDayView.setText(editingRemember.getRepayment_date());
            if (editingRemember.getLoan_type() > 1) {
                repayDayView.setVisibility(View.INVISIBLE);
            }
            // 判断模型
            accountMode = editingRemember.getLoan_type();
            // 判断是不是已经在账目中保存，如果是，就retrieve出数据进行更新操作
            if (editingRemember.getCreateDate() != -1) {
                // A stored record loads both accounts fresh by id, so the balance arithmetic on
                // save starts from current values.
                leftAccount = DataSupport.find(TAccount.class, editingRemember.getAccount_id());
                rightAccount = DataSupport.find(TAccount.class, editingRemember.getBorrow_account_id());

                // 设置按钮显示删除
                addRemember.setText("删除");
            } else {
                // A record that is not yet stored is treated as a new entry: its type and
                // repayment date are copied and every date field is set to now.
                remember.setLoan_type(editingRemember.getLoan_type());
                remember.setRepayment_date(editingRemember.getRepayment_date());
                remember.setJzDate(calendar.getTimeInMillis());
                remember.setJz_date(DateUtils.formatDateTime(calendar.getTime()));
                remember.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                remember.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                remember.setCreateDate(calendar.getTimeInMillis());
                remember.setUpdateDate(calendar.getTimeInMillis());
                if (remember.getRepayment_date() != null) {
                    remember.setRepayment_remind_flag(1);
                } else {
                    remember.setRepayment_remind_flag(0);
                }
                // 按借贷类型查找账户
                if (editingRemember.getLoan_type() == 2) {
                    // Type 2 looks up the right account first and type 3 the left; the checks that
                    // follow fill whichever side is still empty, so both sides are loaded whenever
                    // their rows exist.
                    rightAccount = DataSupport.find(TAccount.class, editingRemember.getBorrow_account_id());
                } else {
                    if (editingRemember.getLoan_type() == 3) {
                        leftAccount = DataSupport.find(TAccount.class, editingRemember.getAccount_id());
                    }
                }
                if (leftAccount == null) {
                    leftAccount = DataSupport.find(TAccount.class, editingRemember.getAccount_id());
                }
                if (rightAccount == null) {
                    rightAccount = DataSupport.find(TAccount.class, editingRemember.getBorrow_account_id());
                }
            }
        }

        return view;
    }
}
