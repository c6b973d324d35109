/*
 * Opens InvestActivity for the tapped row of InvestListFragment, passing that row's Borrow as a
 * Serializable extra under "BORROW_info".
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Intent;
import android.view.View;

import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.adapter.InvestListAdapter;
import com.taldatix.lib.util.ClickFilter;

import java.io.Serializable;

class InvestItemClickListener implements InvestListAdapter.OnItemClickListener {
    final InvestListFragment fragment;

    InvestItemClickListener(InvestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rapid repeat taps and a null or empty list are ignored. The position is used directly as
        // an index into borrows, so it must line up with the rows the adapter shows.
        if ((!ClickFilter.isRapidClick()) && (this.fragment.borrows != null) && (this.fragment.borrows.size() > 0)) {
            Intent intent = new Intent(this.fragment.getActivity(), InvestActivity.class);
            intent.putExtra("BORROW_info", (Serializable) this.fragment.borrows.get(position));
            this.fragment.startActivity(intent);
        }
    }
}
