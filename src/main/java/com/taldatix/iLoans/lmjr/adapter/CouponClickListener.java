/*
 * Handles a click on the amount line of a used-coupon row by turning its stored project id into a
 * Borrow and opening InvestActivity with it from the adapter's context.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;

class CouponClickListener implements View.OnClickListener {
    final CouponAdapter adapter;
    // project id of the row this listener was bound to
    final String projectId;

    CouponClickListener(CouponAdapter adapter, String projectId) {
        this.adapter = adapter;
        this.projectId = projectId;
    }

    @Override
    public void onClick(View v) {
        // A null or empty project id makes the click do nothing.
        if (!TextUtils.isEmpty(projectId)) {
            Borrow borrow = new Borrow();
            // The id must be a decimal integer string; anything else makes Integer.valueOf throw
            // NumberFormatException.
            borrow.setId(Integer.valueOf(projectId));
            Intent intent = new Intent(adapter.context, InvestActivity.class);
            intent.putExtra("BORROW_info", borrow);
            adapter.context.startActivity(intent);
        }
    }
}
