/*
 * Handles a click on a red envelope history row by reading the bibId at the bound position from
 * the adapter's history list and opening InvestActivity with a Borrow that carries that id.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;

class RedEnvelopeRecordClickListener implements View.OnClickListener {
    final RedEnvelopeRecordAdapter adapter;
    final int position;

    RedEnvelopeRecordClickListener(RedEnvelopeRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Looked up when clicked rather than when bound, so it reflects the adapter's list as it
        // is at that moment.
        String bibId = adapter.histories.get(position).bibId;
        // A null or empty bibId makes the click do nothing; a non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(bibId)) {
            Borrow borrow = new Borrow();
            borrow.setId(Integer.valueOf(bibId));
            Intent intent = new Intent(adapter.context, InvestActivity.class);
            intent.putExtra("BORROW_info", borrow);
            adapter.context.startActivity(intent);
        }
    }
}
