/*
 * Holds the delete prompt for a Remember, a text shrinker and the balance update run on deletion.
 * showDeleteRememberDialog wires the confirm button to DeleteRememberListener, which removes the
 * rows and then calls adjustAccountBalances, and wires the cancel button to DismissDialogListener.
 */
package com.taldatix.tally.util;

import android.app.Activity;
import android.content.ContentValues;
import android.util.TypedValue;
import android.widget.TextView;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.TAccount;

import org.litepal.crud.DataSupport;

public class RememberBalanceHelper {
    public static void showDeleteRememberDialog(Activity activity, Remember remember){
        CustomDialog dialog = new CustomDialog(activity, R.style.custom_dialog, 5);
        dialog.show();
        dialog.setTextTitle("确定要删除该笔记录？");
        dialog.setConfirmButton("确定", new DeleteRememberListener(remember, activity));
        dialog.setCancelButton("取消", new DismissDialogListener(dialog));
    }

    /**
     * Scales the text by content length: 13 to 15 characters give 85 percent, 17 to 19 give 75
     * percent and more than 20 give 65 percent; any other length leaves the size as is. The base
     * size is taken in pixels, from defaultSize when it is positive or else from the view, then
     * converted to sp. Example: 14 characters at 40 px set 34 px, expressed in sp.
     */
    public static void autoSizeText(TextView tv, String content, float defaultSize){
        float size;
        if(defaultSize > 0){
            size = defaultSize;
        } else
            size = tv.getTextSize();
        if(content.length() > 12 && content.length() < 16){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtil.px2sp(tv.getContext(),size * 0.85f));
        }else if(content.length() > 16 && content.length() < 20){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtil.px2sp(tv.getContext(),size * 0.75f));
        }else if(content.length() > 20){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtil.px2sp(tv.getContext(),size * 0.65f));
        }
    }

    /**
     * Moves balances by the remember's amount according to its type. Types 1 and 0 change only the
     * account at account_id, in opposite directions. Types 2 and 3 add the amount to that account
     * and subtract it from the one at to_account_id or borrow_account_id. Any other type, and any
     * id with no row, changes nothing.
     */
    public static void adjustAccountBalances(Remember remember) {
        TAccount account = DataSupport.find(TAccount.class, remember.getAccount_id());
        if (remember.getType() == 1) {
            if (account != null) {
                ContentValues values = new ContentValues();
                values.put("balance_amount1", account.getBalance_amount1() + remember.getAmount());
                // For an account of type 1, the debt moves against the balance. Example: type 1,
                // amount 50, balance 200 and debt 80 give balance 250 and debt 30.
                if (account.getAccount_type() == 1)
                    values.put("debt_amount1", account.getDebt_amount1() - remember.getAmount());
                // New values are computed from the loaded row and written back as absolute
                // numbers, so only the named columns change.
                DataSupport.update(TAccount.class, values, account.getId());
            }
        } else if (remember.getType() == 0) {
            if (account != null) {
                ContentValues values = new ContentValues();
                values.put("balance_amount1", account.getBalance_amount1() - remember.getAmount());
                if (account.getAccount_type() == 1)
                    values.put("debt_amount1", account.getDebt_amount1() + remember.getAmount());
                DataSupport.update(TAccount.class, values, account.getId());
            }
        } else if (remember.getType() == 2) {
            if (account != null) {
                ContentValues values = new ContentValues();
                values.put("balance_amount1", account.getBalance_amount1() + remember.getAmount());
                if (account.getAccount_type() == 1)
                    values.put("debt_amount1", account.getDebt_amount1() - remember.getAmount());
                DataSupport.update(TAccount.class, values, account.getId());
            }

            // The target is looked up and updated separately, so a missing target still leaves the
            // source account changed.
            TAccount targetAccount = DataSupport.find(TAccount.class, remember.getTo_account_id());

            if (targetAccount != null) {
                ContentValues values = new ContentValues();
                values.put("balance_amount1", targetAccount.getBalance_amount1() - remember.getAmount());
                if (targetAccount.getAccount_type() == 1)
                    values.put("debt_amount1", targetAccount.getDebt_amount1() + remember.getAmount());
                DataSupport.update(TAccount.class, values, targetAccount.getId());
            }
        } else if (remember.getType() == 3) {
            if (account != null) {
                ContentValues values = new ContentValues();
                values.put("balance_amount1", account.getBalance_amount1() + remember.getAmount());
                if (account.getAccount_type() == 1)
                    values.put("debt_amount1", account.getDebt_amount1() - remember.getAmount());
                DataSupport.update(TAccount.class, values, account.getId());
            }

            TAccount targetAccount = DataSupport.find(TAccount.class, remember.getBorrow_account_id());

            if (targetAccount != null) {
                ContentValues values = new ContentValues();
                values.put("balance_amount1", targetAccount.getBalance_amount1() - remember.getAmount());
                if (targetAccount.getAccount_type() == 1)
                    values.put("debt_amount1", targetAccount.getDebt_amount1() + remember.getAmount());
                DataSupport.update(TAccount.class, values, targetAccount.getId());
            }
        }
    }
}
