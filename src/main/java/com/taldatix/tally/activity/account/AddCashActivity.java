/*
 * Provides one Android form for adding or editing a bookkeeping account record. The record can be
 * cash, a credit card, a deposit card, a prepaid card, a network account, a virtual account, a
 * lender or debtor, or a sub card. onCreate reads the account type code, the edit flag and the
 * edited record from the launching Intent, binds the views, and calls applyAccountTypeForm to show
 * only the sections that type uses. Picks made on list screens come back through onActivityResult,
 * which can also switch the type and rebuild the form. Saving runs saveAccount: a duplicate-name
 * check, then a per-type saver that validates the fields and writes a TAccount through LitePal's
 * DataSupport. Sub cards added before their credit card exists are stored with parent_id -1; a
 * credit card save relinks them, and onDestroy removes any that are left.
 */
package com.taldatix.tally.activity.account;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.view.SwitchView;
import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.AccountAdapter;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.bean.User;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.view.AmountTextWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Clicks on the form's rows and buttons arrive in onClick, which branches on the view id; the
 * fields below hold the bound views and the selections that the save methods read later.
 */
public class AddCashActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout companyLayout;
    private LinearLayout bankLayout;
    private LinearLayout accountTypeLayout;

    private TextView bankNameText;
    private EditText accountNameEdit;
    private EditText amountEdit;
    private EditText remarkEdit;
    private EditText warnAmountEdit;
    private EditText cardNoEdit;
    private EditText debtAmountEdit;
    private EditText creditAmountEdit;
    private EditText vrAmountEdit;
    private TextView title;
    private TextView tips;
    private TextView accountTypeText;
    private TextView companyText;
    private TextView billDayText;
    private TextView repayDayText;
    private TextView repayRemindText;
    private TextView debtTitle;
    private ListView listView;
    private ImageView confirmImage;
    private ImageView topDivide;

    private Button saveButton;

    private SwitchView naSwitch;
    private SwitchView warnSwitch;

    private FrameLayout netAssetLayout;
    private FrameLayout warnLayout;
    private LinearLayout accountLayout;
    private LinearLayout billLayout;
    private LinearLayout repaymentLayout;
    private LinearLayout repayRemindLayout;
    private LinearLayout rmbLayout;
    private LinearLayout vrLayout;
    private LinearLayout cardLayout;
    private LinearLayout debtLayout;
    private LinearLayout creditLayout;
    private LinearLayout addOtherCardLayout;
    private LinearLayout otherCardLayout;
    private LinearLayout addOtherCreditCardLayout;
    /**
     * Bound in onCreate but not shown or hidden anywhere in this class; the warning amount itself
     * is read from warnAmountEdit.
     */
    LinearLayout warnAmountLayout;

    /**
     * Names from the account_type string array; each saver stores
     * accountTypeNames[accountTypeIndex] as the record's name, so accountTypeIndex must be in
     * range for this array.
     */
    private String[] accountTypeNames;
    /**
     * Sub cards shown in the credit card form's list; onCreate creates it and onResume clears and
     * refills it on every resume.
     */
    List<TAccount> subCards;
    /**
     * Copied from DateUtils.currentUser in onResume, so it is only set once the activity has
     * resumed; saveAccount and onDestroy depend on that.
     */
    private User currentUser;
    /**
     * Value stored as is_na on save; onCreate seeds it from the edited record before the form is
     * filled.
     */
    boolean isNa;
    /**
     * Incoming account type code, such as 10000 for cash or 10001 for a credit card; it picks both
     * the form layout in applyAccountTypeForm and the saver in saveAccount.
     */
    private int accountType;
    /**
     * Position stored as account_type, from 0 for cash to 7 for a sub card, set by
     * applyAccountTypeForm for the chosen code.
     */
    private int accountTypeIndex;
    /**
     * List position returned by the bill-day picker, not the text shown; a new credit card starts
     * at 1 to match the text "1" set alongside it.
     */
    private int billDay;
    /**
     * List position from the repayment-day picker; a new credit card starts at 10 with matching
     * text.
     */
    private int repayDay;
    /**
     * Index into the remind_type array; it is saved as repay_remind and used again as that array's
     * index when an edited card is shown.
     */
    private int repayRemindIndex;
    /**
     * Index into the pre_paid_list array; it chooses the prepaid form's title and is saved as
     * sub_account_type.
     */
    private int prePaidType;
    /**
     * When true, the bottom button deletes, the confirm icon saves, and the savers update
     * editAccount's row instead of inserting a new one.
     */
    private boolean editMode;

    /**
     * The record passed under the "tAccount" extra. When editing, it is the row being changed.
     * When a sub card is added from a credit card, it is that credit card, and it is null if the
     * card is not saved yet.
     */
    TAccount editAccount;


    /**
     * Sets the title and accountTypeIndex for accountType, makes its sections VISIBLE, and in edit
     * mode copies editAccount into the fields. It never hides anything, so any switch to another
     * type must run hideTypeSections first, which onActivityResult does.
     */
    private void applyAccountTypeForm() {
        switch (accountType) {

            case 10000://现金
                title.setText(editMode ? "编辑现金" : "添加现金");
                topDivide.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                rmbLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                accountTypeIndex = 0;
                if (editMode && editAccount != null) {
                    accountNameEdit.setText(editAccount.getAccount_name());
                    // Places the cursor after the prefilled name so that typing appends to it.
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    amountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getBalance_amount1()) + "");
                    remarkEdit.setText(editAccount.getRemark());
                    naSwitch.setOn(editAccount.isIs_na());
                    // For these account types, credit_amount1 holds the warning amount that the
                    // savers store in edit mode, so a positive value turns the warning switch on.
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                }
                break;
            case 10001://信用卡
                title.setText(editMode ? "编辑信用卡" : "添加信用卡");
                bankLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                debtLayout.setVisibility(View.VISIBLE);
                creditLayout.setVisibility(View.VISIBLE);
                billLayout.setVisibility(View.VISIBLE);
                repaymentLayout.setVisibility(View.VISIBLE);
                addOtherCreditCardLayout.setVisibility(View.VISIBLE);
                repayRemindLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                debtTitle.setText("欠款");
                accountTypeIndex = 1;
                if (editMode && editAccount != null) {
                    bankNameText.setText(editAccount.getCard_name());
                    accountNameEdit.setText(editAccount.getAccount_name());
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    cardNoEdit.setText(editAccount.getCard_no());
                    billDayText.setText(editAccount.getBill_day() + "");
                    repayDayText.setText(editAccount.getRepay_day() + "");
                    debtAmountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getDebt_amount1()) + "");
                    creditAmountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getCredit_amount1()) + "");
                    String[] str = getResources().getStringArray(R.array.remind_type);
                    // repay_remind is stored as a position in remind_type, so that position is
                    // used here to look up the text again.
                    repayRemindText.setText(str[editAccount.getRepay_remind()]);
                    naSwitch.setOn(editAccount.isIs_na());
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                    remarkEdit.setText(editAccount.getRemark());
                } else {
                    creditAmountEdit.setText("20000.00");//默认信用额度
                    billDay = 1;
                    repayDay = 10;
                    billDayText.setText(String.valueOf(1));
                    repayDayText.setText(String.valueOf(10));
                }
                break;
            case 10002://储蓄卡
                title.setText(editMode ? "编辑储蓄卡" : "添加储蓄卡");
                bankLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                debtLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                accountTypeIndex = 2;
                if (editMode && editAccount != null) {
                    bankNameText.setText(editAccount.getCard_name());
                    accountNameEdit.setText(editAccount.getAccount_name());
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    cardNoEdit.setText(editAccount.getCard_no());
                    // The deposit form reuses the debt row for its balance, and saveDeposit reads
                    // debtAmountEdit as the balance. Unlike the credit card case, debtTitle keeps
                    // its layout text here.
                    debtAmountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getBalance_amount1()) + "");
                    creditAmountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getCredit_amount1()) + "");
                    naSwitch.setOn(editAccount.isIs_na());
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                    remarkEdit.setText(editAccount.getRemark());
                }
                break;
            case 10008://预付卡/储值卡
                String[] prePaids = getResources().getStringArray(R.array.pre_paid_list);
                // The title is set only when prePaidType indexes pre_paid_list; otherwise the
                // layout's title stays.
                if (prePaids != null && prePaidType < prePaids.length) {
                    title.setText((editMode ? "编辑" : "添加") + prePaids[prePaidType]);
                }
                topDivide.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                rmbLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                accountTypeIndex = 3;
                if (editMode && editAccount != null) {
                    accountNameEdit.setText(editAccount.getAccount_name());
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    amountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getBalance_amount1()) + "");
                    naSwitch.setOn(editAccount.isIs_na());
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                    remarkEdit.setText(editAccount.getRemark());
                }
                break;
            case 10004://网络账户
                title.setText(editMode ? "编辑网络账户" : "添加网络账户");
                topDivide.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.VISIBLE);
                rmbLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                accountTypeIndex = 4;
                if (editMode && editAccount != null) {
                    accountNameEdit.setText(editAccount.getAccount_name());
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    companyText.setText(editAccount.getCompany());
                    amountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getBalance_amount1()) + "");
                    naSwitch.setOn(editAccount.isIs_na());
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                    remarkEdit.setText(editAccount.getRemark());
                }
                break;
            case 10005://虚拟账户
                title.setText(editMode ? "编辑虚拟账户" : "添加虚拟账户");
                topDivide.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                vrLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                accountTypeIndex = 5;
                if (editMode && editAccount != null) {
                    accountNameEdit.setText(editAccount.getAccount_name());
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    vrAmountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getBalance_amount1()));
                    naSwitch.setOn(editAccount.isIs_na());
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                    remarkEdit.setText(editAccount.getRemark());
                }
                break;
            case 10006://债权
                title.setText(editMode ? "编辑债权/债务人" : "添加债权/债务人");
                tips.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                rmbLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                accountTypeIndex = 6;
                if (editMode && editAccount != null) {
                    accountNameEdit.setText(editAccount.getAccount_name());
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    amountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getBalance_amount1()) + "");
                    naSwitch.setOn(editAccount.isIs_na());
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                    remarkEdit.setText(editAccount.getRemark());
                }
                break;
            case 10009://美容卡

                title.setText("添加美容美发卡");
                accountLayout.setVisibility(View.VISIBLE);
                rmbLayout.setVisibility(View.VISIBLE);
                netAssetLayout.setVisibility(View.VISIBLE);
                break;
            // In both modes the confirm icon is shown, so a sub card can be saved from the title
            // bar. The add-another-card row is hidden because a sub card cannot itself own sub
            // cards.
            case 10007://附属卡
                title.setText(editMode ? "编辑附属卡" : "添加附属卡");
                confirmImage.setVisibility(View.VISIBLE);
                addOtherCardLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                debtLayout.setVisibility(View.VISIBLE);
                creditLayout.setVisibility(View.VISIBLE);
                debtTitle.setText("欠款");
                accountTypeIndex = 7;
                if (editMode && editAccount != null) {
                    cardNoEdit.setText(editAccount.getCard_no());
                    accountNameEdit.setText(editAccount.getAccount_name());
                    accountNameEdit.setSelection(editAccount.getAccount_name().length());
                    debtAmountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getDebt_amount1()) + "");
                    creditAmountEdit.setText(NumberUtil.formatFloatTwoDecimals(editAccount.getCredit_amount1()) + "");
                    naSwitch.setOn(editAccount.isIs_na());
                    warnSwitch.setOn(editAccount.getCredit_amount1() > 0);
                    remarkEdit.setText(editAccount.getRemark());
                } else {
                    // A new sub card gets the same 20000.00 default limit as a new credit card.
                    creditAmountEdit.setText("20000.00");
                }
                break;
        }
        // In edit mode the confirm icon becomes the save action and the bottom button is
        // relabelled to delete; onClick sends that button to confirmDelete. The warning row and
        // the type picker are hidden so the type cannot change while editing.
        if (editMode) {
            confirmImage.setVisibility(View.VISIBLE);
            warnLayout.setVisibility(View.GONE);
            accountTypeLayout.setVisibility(View.GONE);
            saveButton.setText("删除账户");
        }
    }

    /**
     * Rejects a name already used by the current user, then hands off to the saver for
     * accountType. When adding, the check always runs. When editing, it runs only if the name
     * changed from a non-null stored name, so saving an unchanged name does not match its own row.
     */
    private void saveAccount() {
        String accountName = accountNameEdit.getText().toString();
        boolean flag = true;
        if (editMode) {
            flag = editAccount.getAccount_name() != null && !editAccount.getAccount_name().equals(accountName);
        }
        if (flag) {
            // LIKE is used with the name passed through DateUtils.escapeLike and backslash
            // declared as the escape character, so wildcard characters in a name are matched
            // literally. SQLite's LIKE ignores ASCII case, so "Cash" and "cash" count as the same
            // name.
            List<TAccount> accounts = DataSupport.where("user_name like ? and account_name like ? escape '\\'",
                    currentUser.getUserName(), DateUtils.escapeLike(accountName)).find(TAccount.class);
            if (accounts != null & accounts.size() > 0) {
                Toast.makeText(this, "该名称已存在,请修改后保存", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Each listed code has its own validator and saver. A code with no case here, such as
        // 10009, passes the name check but saves nothing.
        switch (accountType) {
            case 10000://现金
                saveCash();
                break;
            case 10001://信用卡
                saveCreditCard();
                break;
            case 10002://储蓄卡
                saveDeposit();
                break;
            case 10008://预付卡/储值卡
                savePrePaidCard();
                break;
            case 10005://虚拟账户
                saveVirtualAccount();
                break;
            case 10004://网络账户(第三平台)
                saveNetworkAccount();
                break;
            case 10006://债权
                saveLendAccount();
                break;
            case 10007://附属卡
                saveAttachedCard();
                break;
        }
    }

    /**
     * Returns every type-dependent section to GONE. This lets applyAccountTypeForm start from a
     * blank form; without it, rows from the previous type would stay visible after a type switch.
     */
    private void hideTypeSections() {
        View[] sections = {topDivide, tips, companyLayout, bankLayout, accountLayout, rmbLayout, vrLayout,
                cardLayout, debtLayout, creditLayout, billLayout, repaymentLayout, repayRemindLayout,
                addOtherCreditCardLayout, netAssetLayout};
        for (View section : sections) {
            section.setVisibility(View.GONE);
        }
    }

    /**
     * 更新is_na字段
     */
    private void updateNaFlag(TAccount tAccount) {
        // LitePal's model update skips fields that hold Java default values, so a false is_na
        // would not be written by tAccount.update. ContentValues writes the flag explicitly. It
        // uses editAccount's id, so it only works in edit mode, which is the only place it is
        // called.
        ContentValues values = new ContentValues();
        values.put("is_na", tAccount.isIs_na());
        DataSupport.update(TAccount.class, values, editAccount.getId());
    }

    /**
     * Validates the cash form and then inserts or updates. Each failed check sets an error on its
     * field and increments i, so every problem is shown at once and nothing is written unless i is
     * still 0.
     */
    private void saveCash() {
        int i = 0;
        String accountName = accountNameEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        String warnAmount = warnAmountEdit.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            accountNameEdit.setError("账户名不能为空");
            i++;
        } else {
            // A 25-character name is rejected as too long, and the space check is then skipped
            // because of the else-if. A 10-character name containing a space fails the second
            // check instead.
            if (accountName.length() > 24) {
                accountNameEdit.setError("账户名太长");
                i++;
            } else if (accountName.contains(" ")) {
                accountNameEdit.setError("账户名不能出现空格");
                i++;
            }
        }
        if (TextUtils.isEmpty(amount)) {
            amountEdit.setError("金额不能为空");
            i++;
        }
        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 100) {
                remarkEdit.setError("备注信息需在100字以内");
                i++;
            }
        }
        // The warning amount is required only when editing, because the warning row is hidden in
        // edit mode and its value is stored into credit_amount1 below.
        if (editMode) {
            if (TextUtils.isEmpty(warnAmount)) {
                warnAmountEdit.setError("警戒金额不能为空");
                i++;
            }
        }
        if (i <= 0) {
            Calendar calendar = Calendar.getInstance();
            TAccount tAccount = new TAccount();
            tAccount.setName(accountTypeNames[accountTypeIndex]);
            tAccount.setAccount_name(accountName);
            tAccount.setBalance_amount1(Float.valueOf(amount));
            tAccount.setAccount_type(accountTypeIndex);
            tAccount.setIs_na(isNa);
            tAccount.setAccount_icon(R.drawable.icon_cash_account);
            tAccount.setRemark(remark);

            if (editMode) {
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setCredit_amount1(Float.valueOf(warnAmount));
                tAccount.setOper(2);
                // A zero balance would be skipped by LitePal's update as a default value, leaving
                // the old balance in place. setToDefault forces the column to be written; for
                // example, a balance changed from 50.00 to 0 really becomes 0.
                if (tAccount.getBalance_amount1() == 0) {
                    tAccount.setToDefault("balance_amount1");
                }
                // The fresh TAccount carries only the fields set above; LitePal's update writes
                // those to editAccount's row and leaves other columns as they were.
                tAccount.update(editAccount.getId());

                updateNaFlag(tAccount);
                startActivity(new Intent(this, AccountActivity.class));
            } else {
                tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setCreateDate(calendar.getTimeInMillis());
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                // The owner comes from DateUtils.currentUser and becomes null when no user is
                // logged in.
                tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);

                if (tAccount.save()) {
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Validates and saves a credit card. Bank name and card number are required only in edit mode,
     * and the debt amount is always required. The bill day, repay day and remind index come from
     * the fields set by the pickers or the defaults, not from their texts.
     */
    private void saveCreditCard() {

        String bankName = bankNameText.getText().toString();
        String accountName = accountNameEdit.getText().toString();
        String cardNo = cardNoEdit.getText().toString();
        billDayText.getText().toString();
        repayDayText.getText().toString();
        String debtAmount = debtAmountEdit.getText().toString();
        String creditAmount = creditAmountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        repayRemindText.getText().toString();
        String warnAmount = warnAmountEdit.getText().toString();

        int i = 0;
        if (editMode) {
            if (TextUtils.isEmpty(bankName)) {
                warnAmountEdit.setError("银行名不能为空");
                i++;
            }
        }
        if (TextUtils.isEmpty(accountName)) {
            accountNameEdit.setError("账户名不能为空");
            i++;
        } else {
            if (accountName.length() > 24) {
                accountNameEdit.setError("账户名太长");
                i++;
            } else if (accountName.contains(" ")) {
                accountNameEdit.setError("账户名不能出现空格");
                i++;
            }
        }
        if (editMode) {
            if (TextUtils.isEmpty(cardNo)) {
                warnAmountEdit.setError("银行卡不能为空");
                i++;
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 100) {
                remarkEdit.setError("备注信息需在100字以内");
                i++;
            }
        }

        if (editMode) {
            if (TextUtils.isEmpty(warnAmount)) {
                warnAmountEdit.setError("警戒金额不能为空");
                i++;
            }
        }

        if (TextUtils.isEmpty(debtAmount)) {
            debtAmountEdit.setError("欠款金额不能为空");
            i++;
        }

        if (i <= 0) {
            Calendar calendar = Calendar.getInstance();
            TAccount tAccount = new TAccount();
            tAccount.setName(accountTypeNames[accountTypeIndex]);
            tAccount.setAccount_name(accountName);
            tAccount.setAccount_type(accountTypeIndex);
            tAccount.setIs_na(isNa);
            tAccount.setAccount_icon(R.drawable.icon_cash_account);
            tAccount.setRemark(remark);
            tAccount.setCard_name(bankName);
            tAccount.setCard_no(cardNo);
            tAccount.setRepay_remind(repayRemindIndex);
            tAccount.setRepay_day(repayDay);
            tAccount.setBill_day(billDay);
            tAccount.setDebt_amount1(Float.valueOf(debtAmount));
            // A card's balance is the negative of its debt; for example, debt 1500 is stored as
            // debt_amount1 1500 and balance_amount1 -1500.
            tAccount.setBalance_amount1(-Float.valueOf(debtAmount));
            // With an empty credit field the limit is not set on the object, so an insert keeps
            // the class default and an update leaves the column unchanged.
            if (!TextUtils.isEmpty(creditAmount)) {
                tAccount.setCredit_amount1(Float.valueOf(creditAmount));
            }

            if (editMode) {
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                // A cleared debt of 0 would be ignored by LitePal's update, so setToDefault makes
                // it overwrite the old debt.
                if (tAccount.getDebt_amount1() == 0) {
                    tAccount.setToDefault("debt_amount1");
                }
                tAccount.update(editAccount.getId());

                updateNaFlag(tAccount);
                startActivity(new Intent(this, AccountActivity.class));
            } else {
                tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setCreateDate(calendar.getTimeInMillis());
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);

                // LitePal fills in tAccount's id on a successful save, which the relinking below
                // needs.
                boolean saved = tAccount.save();
                if (saved) {
                    // attach the sub cards added before this card existed
                    List<TAccount> parents = DataSupport.where("parent_id like ?", "-1").find(TAccount.class);
                    if (parents != null) {
                        for (TAccount p : parents) {
                            // A blank TAccount holding only parent_id is used, so the update
                            // changes that one column of each sub card and leaves its other data
                            // alone.
                            TAccount parent = new TAccount();
                            parent.setParent_id(tAccount.getId());
                            parent.update(p.getId());
                        }
                    }
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

        /**
         * Validates and saves a deposit card. The balance is read from the debt field, which this
         * form shows, and must be above zero, so the zero-balance setToDefault step used in the
         * other savers is not needed here.
         */
        private void saveDeposit() {

            String bankName = bankNameText.getText().toString();
            String accountName = accountNameEdit.getText().toString();
            String cardNo = cardNoEdit.getText().toString();
            String amount = debtAmountEdit.getText().toString();
            String remark = remarkEdit.getText().toString();
            String warnAmount = warnAmountEdit.getText().toString();

            int i = 0;
            if (editMode) {
                if (TextUtils.isEmpty(bankName)) {
                    warnAmountEdit.setError("银行名不能为空");
                    i++;
                }
            }

            if (TextUtils.isEmpty(accountName)) {
                accountNameEdit.setError("账户名不能为空");
                i++;
            } else {
                if (accountName.length() > 24) {
                    accountNameEdit.setError("账户名太长");
                    i++;
                } else if (accountName.contains(" ")) {
                    accountNameEdit.setError("账户名不能出现空格");
                    i++;
                }
            }
            if (editMode) {
                if (TextUtils.isEmpty(cardNo)) {
                    warnAmountEdit.setError("银行卡不能为空");
                    i++;
                }
            }
            if (!TextUtils.isEmpty(remark)) {
                if (remark.length() > 100) {
                    remarkEdit.setError("备注信息需在100字以内");
                    i++;
                }
            }
            if (editMode) {
                if (TextUtils.isEmpty(warnAmount)) {
                    warnAmountEdit.setError("警戒金额不能为空");
                    i++;
                }
            }
            if (TextUtils.isEmpty(amount)) {
                debtAmountEdit.setError("存款金额不能为空");
                i++;
            }else {
                // Float.valueOf parses the text; for example, "0" or "0.00" fails with the
                // above-zero error while "0.01" passes.
                if(Float.valueOf(amount)<=0.0f){
                    debtAmountEdit.setError("存款金额需大于0元");
                    i++;
                }
            }

            if (i <= 0) {
                Calendar calendar = Calendar.getInstance();
                TAccount tAccount = new TAccount();
                tAccount.setName(accountTypeNames[accountTypeIndex]);
                tAccount.setAccount_name(accountName);
                tAccount.setAccount_type(accountTypeIndex);
                tAccount.setIs_na(isNa);
                tAccount.setAccount_icon(R.drawable.icon_cash_account);
                tAccount.setRemark(remark);
                tAccount.setCard_name(bankName);
                tAccount.setCard_no(cardNo);
                tAccount.setBalance_amount1(Float.valueOf(amount));

                if (editMode) {
                    tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                    tAccount.setUpdateDate(calendar.getTimeInMillis());
                    // As with cash, the warning amount is kept in credit_amount1, which
                    // applyAccountTypeForm reads back to set the warning switch.
                    tAccount.setCredit_amount1(Float.valueOf(warnAmount));
                    tAccount.setOper(2);
                    tAccount.update(editAccount.getId());

                    updateNaFlag(tAccount);
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                    tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                    tAccount.setCreateDate(calendar.getTimeInMillis());
                    tAccount.setUpdateDate(calendar.getTimeInMillis());
                    tAccount.setOper(2);
                    tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);

                    if (tAccount.save()) {
                        startActivity(new Intent(this, AccountActivity.class));
                    } else {
                        Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }


    /**
     * Validates and saves a prepaid or stored-value card. The amount must be above zero, and
     * prePaidType records which entry of pre_paid_list the card is.
     */
    private void savePrePaidCard() {
        int i = 0;
        String accountName = accountNameEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        String warnAmount = warnAmountEdit.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            accountNameEdit.setError("账户名不能为空");
            i++;
        } else {
            if (accountName.length() > 24) {
                accountNameEdit.setError("账户名太长");
                i++;
            } else if (accountName.contains(" ")) {
                accountNameEdit.setError("账户名不能出现空格");
                i++;
            }
        }
        if (TextUtils.isEmpty(amount)) {
            amountEdit.setError("金额不能为空");
            i++;
        }else {
            if(Float.parseFloat(amount)<=0.0f){
                amountEdit.setError("金额需大于0元");
                i++;
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 100) {
                remarkEdit.setError("备注信息需在100字以内");
                i++;
            }
        }
        if (editMode) {
            if (TextUtils.isEmpty(warnAmount)) {
                warnAmountEdit.setError("警戒金额不能为空");
                i++;
            }
        }
        if (i <= 0) {
            Calendar calendar = Calendar.getInstance();
            TAccount tAccount = new TAccount();
            tAccount.setName(accountTypeNames[accountTypeIndex]);
            tAccount.setAccount_name(accountName);
            tAccount.setBalance_amount1(Float.valueOf(amount));
            tAccount.setAccount_type(accountTypeIndex);
            tAccount.setIs_na(isNa);
            tAccount.setAccount_icon(R.drawable.icon_pre_paid_card);
            // The stored sub type is the same index that chose the form title, so an edited card
            // can be shown as the same kind.
            tAccount.setSub_account_type(prePaidType);
            tAccount.setRemark(remark);
            if (editMode) {
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setCredit_amount1(Float.valueOf(warnAmount));
                tAccount.setOper(2);
                tAccount.update(editAccount.getId());

                updateNaFlag(tAccount);
                startActivity(new Intent(this, AccountActivity.class));
            } else {
                tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setCreateDate(calendar.getTimeInMillis());
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);

                if (tAccount.save()) {
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Validates and saves a network account. The company is required and comes from the companys
     * list picked in onActivityResult, so it is always one of that array's entries or empty.
     */
    private void saveNetworkAccount() {
        int i = 0;
        String accountName = accountNameEdit.getText().toString();
        String company = companyText.getText().toString();
        String amount = amountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        String warnAmount = warnAmountEdit.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            accountNameEdit.setError("账户名不能为空");
            i++;
        } else {
            if (accountName.length() > 24) {
                accountNameEdit.setError("账户名太长");
                i++;
            } else if (accountName.contains(" ")) {
                accountNameEdit.setError("账户名不能出现空格");
                i++;
            }
        }
        if (TextUtils.isEmpty(company)) {
            accountNameEdit.setError("公司不能为空");
            i++;
        }
        if (TextUtils.isEmpty(amount)) {
            amountEdit.setError("金额不能为空");
            i++;
        }else {
            if(Float.parseFloat(amount)<=0.0f){
                amountEdit.setError("金额需大于0元");
                i++;
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 100) {
                remarkEdit.setError("备注信息需在100字以内");
                i++;
            }
        }
        if (editMode) {
            if (TextUtils.isEmpty(warnAmount)) {
                warnAmountEdit.setError("警戒金额不能为空");
                i++;
            }
        }
        if (i <= 0) {
            Calendar calendar = Calendar.getInstance();
            TAccount tAccount = new TAccount();
            tAccount.setName(accountTypeNames[accountTypeIndex]);
            tAccount.setAccount_name(accountName);
            tAccount.setBalance_amount1(Float.valueOf(amount));
            tAccount.setAccount_type(accountTypeIndex);
            tAccount.setIs_na(isNa);
            // The icon and company_type both depend on an exact match with the literal 支付宝. That
            // name gets icon_zfb and type 0; any other company gets the default network icon and
            // type 1.
            if ("支付宝".equals(company)) {
                tAccount.setAccount_icon(R.drawable.icon_zfb);
            } else {
                tAccount.setAccount_icon(R.drawable.icon_network_account_default);
            }

            tAccount.setRemark(remark);
            tAccount.setCompany(company);
            tAccount.setCompany_type("支付宝".equals(company) ? 0 : 1);

            if (editMode) {
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setCredit_amount1(Float.valueOf(warnAmount));
                tAccount.setOper(2);
                tAccount.update(editAccount.getId());

                updateNaFlag(tAccount);
                startActivity(new Intent(this, AccountActivity.class));
            } else {
                tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setCreateDate(calendar.getTimeInMillis());
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);

                if (tAccount.save()) {
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Validates and saves a virtual account. The amount is read from its own vrAmountEdit field
     * and must be above zero.
     */
    private void saveVirtualAccount() {
        int i = 0;
        String accountName = accountNameEdit.getText().toString();
        String amount = vrAmountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        String warnAmount = warnAmountEdit.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            accountNameEdit.setError("账户名不能为空");
            i++;
        } else {
            if (accountName.length() > 24) {
                accountNameEdit.setError("账户名太长");
                i++;
            } else if (accountName.contains(" ")) {
                accountNameEdit.setError("账户名不能出现空格");
                i++;
            }
        }
        if (TextUtils.isEmpty(amount)) {
            vrAmountEdit.setError("虚拟币金额不能为空");
            i++;
        }else {
            if(Float.parseFloat(amount)<=0.0f){
                vrAmountEdit.setError("虚拟币金额需大于0元");
                i++;
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 100) {
                remarkEdit.setError("备注信息需在100字以内");
                i++;
            }
        }
        if (editMode) {
            if (TextUtils.isEmpty(warnAmount)) {
                warnAmountEdit.setError("警戒金额不能为空");
                i++;
            }
        }
        if (i <= 0) {
            Calendar calendar = Calendar.getInstance();
            TAccount tAccount = new TAccount();
            tAccount.setName(accountTypeNames[accountTypeIndex]);
            tAccount.setAccount_name(accountName);
            tAccount.setBalance_amount1(Float.valueOf(amount));
            tAccount.setAccount_type(accountTypeIndex);
            tAccount.setIs_na(isNa);
            tAccount.setAccount_icon(R.drawable.icon_vr_account);
            tAccount.setRemark(remark);
            if (editMode) {
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setCredit_amount1(Float.valueOf(warnAmount));
                tAccount.setOper(2);
                tAccount.update(editAccount.getId());

                updateNaFlag(tAccount);
                startActivity(new Intent(this, AccountActivity.class));
            } else {
                tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setCreateDate(calendar.getTimeInMillis());
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);

                if (tAccount.save()) {
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Validates and saves a lender or debtor account. Unlike the other forms, the amount may be
     * zero or negative, and its sign is what chooses the icon.
     */
    private void saveLendAccount() {
        int i = 0;
        String accountName = accountNameEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        String warnAmount = warnAmountEdit.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            accountNameEdit.setError("账户名不能为空");
            i++;
        } else {
            if (accountName.length() > 24) {
                accountNameEdit.setError("账户名太长");
                i++;
            } else if (accountName.contains(" ")) {
                accountNameEdit.setError("账户名不能出现空格");
                i++;
            }
        }
        if (TextUtils.isEmpty(amount)) {
            amountEdit.setError("金额不能为空");
            i++;
        }

        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 100) {
                remarkEdit.setError("备注信息需在100字以内");
                i++;
            }
        }
        if (editMode) {
            if (TextUtils.isEmpty(warnAmount)) {
                warnAmountEdit.setError("警戒金额不能为空");
                i++;
            }
        }
        if (i <= 0) {
            Calendar calendar = Calendar.getInstance();
            TAccount tAccount = new TAccount();
            tAccount.setName(accountTypeNames[accountTypeIndex]);
            tAccount.setAccount_name(accountName);
            tAccount.setBalance_amount1(Float.valueOf(amount));
            tAccount.setAccount_type(accountTypeIndex);
            tAccount.setIs_na(isNa);
            // A positive amount such as 200 gets the lend-out icon; zero or a negative amount such
            // as -200 gets the lend-in icon.
            if (tAccount.getBalance_amount1() > 0) {
                tAccount.setAccount_icon(R.drawable.icon_lend_out);
            } else {
                tAccount.setAccount_icon(R.drawable.icon_lend_in);
            }

            tAccount.setRemark(remark);
            if (editMode) {
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setCredit_amount1(Float.valueOf(warnAmount));
                tAccount.setOper(2);
                // A balance edited to 0 is forced through setToDefault, because LitePal's update
                // would otherwise skip it.
                if (tAccount.getBalance_amount1() == 0) {
                    tAccount.setToDefault("balance_amount1");
                }
                tAccount.update(editAccount.getId());

                updateNaFlag(tAccount);
                startActivity(new Intent(this, AccountActivity.class));
            } else {
                tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setCreateDate(calendar.getTimeInMillis());
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);

                if (tAccount.save()) {
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Validates and saves a sub card. The card number and name are required, while the debt and
     * limit are optional. card_type 1 marks the row as a sub card, and onResume uses that mark to
     * list it under its credit card.
     */
    private void saveAttachedCard() {
        String cardNo = cardNoEdit.getText().toString();
        String accountName = accountNameEdit.getText().toString();
        String debtAmount = debtAmountEdit.getText().toString();
        String creditAmount = creditAmountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        String warnAmount = warnAmountEdit.getText().toString();

        int i = 0;
        if (TextUtils.isEmpty(cardNo)) {
            accountNameEdit.setError("银行卡不能为空");
            i++;
        }
        if (TextUtils.isEmpty(accountName)) {
            accountNameEdit.setError("账户名不能为空");
            i++;
        } else {
            if (accountName.length() > 24) {
                accountNameEdit.setError("账户名太长");
                i++;
            } else if (accountName.contains(" ")) {
                accountNameEdit.setError("账户名不能出现空格");
                i++;
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 100) {
                remarkEdit.setError("备注信息需在100字以内");
                i++;
            }
        }
        if (editMode) {
            if (TextUtils.isEmpty(warnAmount)) {
                warnAmountEdit.setError("警戒金额不能为空");
                i++;
            }
        }
        if (i <= 0) {
            Calendar calendar = Calendar.getInstance();
            TAccount tAccount = new TAccount();
            tAccount.setName(accountTypeNames[accountTypeIndex]);
            tAccount.setAccount_name(accountName);
            if (!TextUtils.isEmpty(creditAmount)) {
                tAccount.setCredit_amount1(Float.valueOf(creditAmount));
            }
            if (!TextUtils.isEmpty(debtAmount)) {
                tAccount.setDebt_amount1(Float.valueOf(debtAmount));
            }
            // Like a credit card, a sub card's balance is the negated debt; with no debt entered,
            // both fields stay unset.
            if (!TextUtils.isEmpty(debtAmount)) {
                tAccount.setBalance_amount1(-Float.valueOf(debtAmount));
            }
            tAccount.setAccount_type(accountTypeIndex);
            tAccount.setIs_na(isNa);
            tAccount.setAccount_icon(R.drawable.icon_cash_account);
            tAccount.setRemark(remark);

            tAccount.setCard_no(cardNo);
            tAccount.setCard_type(1);
            if (editMode) {
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                tAccount.update(editAccount.getId());

                updateNaFlag(tAccount);
                // Finishing returns to the credit card form that launched this screen, whose
                // onResume then reloads its sub card list.
                finish();
            } else {
                tAccount.setCreate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setUpdate_date(DateUtils.formatDateTime(calendar.getTime()));
                tAccount.setCreateDate(calendar.getTimeInMillis());
                tAccount.setUpdateDate(calendar.getTimeInMillis());
                tAccount.setOper(2);
                tAccount.setUser_name(DateUtils.currentUser != null ? DateUtils.currentUser.getUserName() : null);
                // -1 marks a sub card whose main card is not saved yet
                if (editAccount != null) {
                    tAccount.setParent_id(editAccount.getId());
                } else {
                    tAccount.setParent_id(-1);
                }
                if (tAccount.save()) {
                    finish();
                } else {
                    Toast.makeText(this, "添加账户失败！", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Asks before deleting the edited account. The confirm button is handled by
     * AddCashDeleteListener, and the cancel button is given the dialog so that it can close it.
     */
    private void confirmDelete() {
        CustomDialog dialog = new CustomDialog(this, R.style.custom_dialog, 5);
        dialog.show();
        dialog.setTextTitle("\n确定要删除该账户吗？");
        dialog.setConfirmButton("确定", new AddCashDeleteListener(this));
        dialog.setCancelButton("取消", new DismissDialogListener(this, dialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cash);

        // The extras default to cash (10000), adding rather than editing, and prepaid type 0, so a
        // bare Intent opens an empty cash form.
        editAccount = (TAccount) getIntent().getSerializableExtra("tAccount");
        accountType = getIntent().getIntExtra("account_type", 10000);
        editMode = getIntent().getBooleanExtra("edit_account", false);
        prePaidType = getIntent().getIntExtra("pre_paid_type", 0);

        title = (TextView) findViewById(R.id.title);
        confirmImage = (ImageView) findViewById(R.id.confirm);
        tips = (TextView) findViewById(R.id.tips);


        accountNameEdit = (EditText) findViewById(R.id.edit_account_name);
        amountEdit = (EditText) findViewById(R.id.edit_amount);
        naSwitch = (SwitchView) findViewById(R.id.switch_view);
        remarkEdit = (EditText) findViewById(R.id.remark);

        otherCardLayout = (LinearLayout) findViewById(R.id.other_card_layout);
        addOtherCardLayout = (LinearLayout) findViewById(R.id.add_other_card_layout);

        bankNameText = (TextView) findViewById(R.id.bank_name);
        bankLayout = (LinearLayout) findViewById(R.id.bank_layout);
        accountLayout = (LinearLayout) findViewById(R.id.account_layout);
        companyLayout = (LinearLayout) findViewById(R.id.company_layout);
        companyText = (TextView) findViewById(R.id.company);
        rmbLayout = (LinearLayout) findViewById(R.id.rmb_layout);
        cardLayout = (LinearLayout) findViewById(R.id.card_layout);
        cardNoEdit = (EditText) findViewById(R.id.edit_card_no);
        billLayout = (LinearLayout) findViewById(R.id.bill_layout);
        billDayText = (TextView) findViewById(R.id.zhang_dan);
        repaymentLayout = (LinearLayout) findViewById(R.id.repayment_layout);
        repayDayText = (TextView) findViewById(R.id.repay_day);
        netAssetLayout = (FrameLayout) findViewById(R.id.net_asset_layout);
        debtLayout = (LinearLayout) findViewById(R.id.debt_layout);
        debtAmountEdit = (EditText) findViewById(R.id.edit_debt_amount);
        debtTitle = (TextView) findViewById(R.id.debt_title);
        creditLayout = (LinearLayout) findViewById(R.id.credit_layout);
        creditAmountEdit = (EditText) findViewById(R.id.edit_credit_amount);
        addOtherCreditCardLayout = (LinearLayout) findViewById(R.id.add_other_credit_card_layout);
        repayRemindLayout = (LinearLayout) findViewById(R.id.repayment_remind_layout);
        repayRemindText = (TextView) findViewById(R.id.repayment_remind);

        vrLayout = (LinearLayout) findViewById(R.id.vr_layout);
        vrAmountEdit = (EditText) findViewById(R.id.edit_vr_amount);
        warnLayout = (FrameLayout) findViewById(R.id.warn_layout);
        warnSwitch = (SwitchView) findViewById(R.id.switch_view_warn);
        accountTypeLayout = (LinearLayout) findViewById(R.id.account_type_layout);
        accountTypeText = (TextView) findViewById(R.id.account_type);
        topDivide = (ImageView) findViewById(R.id.top_divide);
        warnAmountLayout = (LinearLayout) findViewById(R.id.warn_amount_layout);
        warnAmountEdit = (EditText) findViewById(R.id.warn_amount);

        saveButton = (Button) findViewById(R.id.btn_save);
        listView = (ListView) findViewById(R.id.listview);

        accountTypeNames = getResources().getStringArray(R.array.account_type);

        // isNa must be set before anything saves, because every saver copies it into is_na; it
        // stays false when adding.
        if (editMode && editAccount != null) {
            isNa = editAccount.isIs_na();
        }

        // The form can be filled only after every view above is bound, because
        // applyAccountTypeForm writes into them.
        applyAccountTypeForm();

        // Listeners are attached after the form is filled, so the prefilled values set by
        // applyAccountTypeForm are already in place before the listeners and amount watchers are
        // added.
        naSwitch.setOnSwitchStateChangeListener(new AddCashSwitchListener(this));
        warnSwitch.setOnSwitchStateChangeListener(new AddCashVisibilityListener(this));
        amountEdit.addTextChangedListener(new AmountTextWatcher(amountEdit));
        vrAmountEdit.addTextChangedListener(new AmountTextWatcher(vrAmountEdit));
        warnAmountEdit.addTextChangedListener(new AmountTextWatcher(warnAmountEdit));

        // Created here so that the first onResume, which runs after onCreate, can clear and fill
        // it.
        subCards = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the credit card form cleans up. It deletes this user's sub cards still marked -1,
        // which belong to a card that was never saved, because saveCreditCard relinks such rows
        // when it succeeds.
        if (accountType == 10001) {
            // drop sub cards that never got a main card
            List<TAccount> parents = DataSupport.where("user_name like ? and parent_id like ?", currentUser.getUserName(), "-1").find(TAccount.class);
            for (TAccount p : parents) {
                DataSupport.delete(TAccount.class, p.getId());
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentUser is refreshed on every resume, and the save and cleanup queries use it.
        currentUser = DateUtils.currentUser;
        // The sub card list is rebuilt on each resume. A sub card added in the nested form, which
        // finishes after saving, then shows up on return. It combines the edited card's sub cards
        // (card_type 1 with its id) and the pending rows marked -1.
        if (accountType == 10001) {
            subCards.clear();
            if (editAccount != null) {
                List<TAccount> subs = DataSupport.where("user_name like ? and card_type like ? and parent_id like ?",
                        currentUser.getUserName(), "1", "" + editAccount.getId()).find(TAccount.class);
                subCards.addAll(subs);
            }
            List<TAccount> others = DataSupport.where("user_name like ? and parent_id like ?", currentUser.getUserName(), "-1").find(TAccount.class);
            subCards.addAll(others);
            listView.setAdapter(new AccountAdapter(this, subCards));
            AccountAdapter.setListViewHeight(listView);
            listView.setOnItemClickListener(new AddCashEditListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int dataIndex = 0;
        if (data != null) {
            dataIndex = data.getIntExtra("position", 0);
        }
        // This branches on resultCode, not requestCode. The launched picker reports what was
        // chosen through its result code, and the chosen list position is sent as "position",
        // which falls back to 0 when no data comes back.
        switch (resultCode) {
            case 10000://现金
            case 10001://信用卡
            case 10002://储蓄卡
            case 10004://网络账户
            case 10005://虚拟账户
            case 10006://债权
            case 10008://预付卡/储值卡
                // A type pick comes back from the type picker. prePaidType takes the position,
                // which only matters for 10008. The form is then cleared and rebuilt for the new
                // type.
                accountType = resultCode;
                prePaidType = dataIndex;
                hideTypeSections();
                applyAccountTypeForm();
                break;
            case 11000://账单日
                // The bill day stores the picked position and shows zdday at that position; for
                // example, position 14 sets billDay to 14 and shows the fourteenth-from-zero entry
                // of zdday.
                billDay = dataIndex;
                String[] zds = getResources().getStringArray(R.array.zdday);
                // These bounds checks only affect the text; billDay has already taken the position
                // even when it is outside the array.
                if (zds != null && dataIndex < zds.length) {
                    billDayText.setText(zds[dataIndex]);
                }
                break;
            case 11001://还款提醒
                repayRemindIndex = dataIndex;
                String[] remindTypes = getResources().getStringArray(R.array.remind_type);
                if (remindTypes != null && dataIndex < remindTypes.length) {
                    repayRemindText.setText(remindTypes[dataIndex]);
                }
                break;
            case 11002://公司
                // Only the text is updated here; saveNetworkAccount later reads the company back
                // from companyText.
                String[] companyString = getResources().getStringArray(R.array.companys);
                if (companyString != null && dataIndex < companyString.length) {
                    companyText.setText(companyString[dataIndex]);
                }
                break;
            case 11003://还款日
                repayDay = dataIndex;
                String[] zds1 = getResources().getStringArray(R.array.zdday);
                if (zds1 != null && dataIndex < zds1.length) {
                    repayDayText.setText(zds1[dataIndex]);
                }
                break;
            // The bank picker sends the chosen name under "bankName"; a missing name leaves the
            // current text unchanged.
            case 10010:
                String bankName = null;
                if (data != null) {
                    bankName = data.getStringExtra("bankName");
                }
                if (bankName != null) {
                    bankNameText.setText(bankName);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Built in advance for the list pickers; each picker branch adds a list_type that matches
        // a result code handled in onActivityResult.
        Intent intent = new Intent(this, ListsActivity.class);
        if (id == R.id.forward) {
            finish();
        } else if (id == R.id.btn_save) {
            // Saving and showing the dialog both run synchronously on the UI thread, so the button
            // is disabled only for the length of this call.
            v.setEnabled(false);
            if (editMode) {
                confirmDelete();
            } else {
                saveAccount();
            }
            v.setEnabled(true);
        } else if (id == R.id.confirm) {
            // The title-bar confirm icon always saves, which is how an edited account is saved,
            // since the bottom button deletes in edit mode.
            saveAccount();
        } else if (id == R.id.add_other_card_layout) {
            // this row has no action of its own
        } else if (id == R.id.bank_layout) {
            // BanksActivity returns the bank name through result code 10010.
            startActivityForResult(new Intent(this, BanksActivity.class), 2);
        } else if (id == R.id.company_layout) {
            intent.putExtra("list_type", 11002);
            startActivityForResult(intent, 0);
        } else if (id == R.id.bill_layout) {
            intent.putExtra("list_type", 11000);
            startActivityForResult(intent, 0);
        } else if (id == R.id.repayment_layout) {
            intent.putExtra("list_type", 11003);
            startActivityForResult(intent, 0);
        } else if (id == R.id.add_other_credit_card_layout) {
            // Opens another instance of this form for a sub card and passes the current card as
            // "tAccount". When that card is still new, the extra is null and the sub card is saved
            // with parent_id -1 until the card is saved.
            Intent addOtherCreditCard = new Intent(this, AddCashActivity.class);
            addOtherCreditCard.putExtra("account_type", 10007);
            addOtherCreditCard.putExtra("tAccount", editAccount);
            startActivity(addOtherCreditCard);
        } else if (id == R.id.repayment_remind_layout) {
            intent.putExtra("list_type", 11001);
            startActivityForResult(intent, 0);
        } else if (id == R.id.account_type_layout) {
            // The type picker is opened with edit_account set and reports the chosen type code as
            // its result code, which onActivityResult uses to rebuild the form.
            Intent intent2 = new Intent(this, AddAccountActivity.class);
            intent2.putExtra("edit_account", true);
            startActivityForResult(intent2, 1);
        }
    }

    /**
     * When the deleted account was the user's default account, points the default at another
     * account of the same user. Nothing changes when the user has no Settings row or when the
     * default is a different account.
     */
    final void replaceDefaultAccountIfDeleted(TAccount deletedAccount) {
        Settings settings = new Settings();
        List<Settings> settingList = DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName()).find(Settings.class);
        if (settingList != null && settingList.size() > 0) {
            Settings oldSettings = settingList.get(0);
            if (deletedAccount.getId() == oldSettings.getDefault_account_id()) {
                // The replacement is the first row the query returns; with limit 1 and no
                // ordering, that is whichever row the database yields first.
                List<TAccount> tAccounts = DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName()).limit(1).find(TAccount.class);
                if (tAccounts != null && tAccounts.size() > 0) {
                    TAccount firstAccount = tAccounts.get(0);
                    // A fresh Settings object holding only the new id is used, so the update
                    // changes that column of the existing row and no others.
                    settings.setDefault_account_id(firstAccount.getId());
                    settings.update(oldSettings.getId());
                }
            }
        }
    }
}
