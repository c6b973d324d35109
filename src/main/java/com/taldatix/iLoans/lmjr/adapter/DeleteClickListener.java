/*
 * Handler for a bank card row's delete button. It opens the confirm dialog only while the network
 * is available, and otherwise shows a short toast asking the user to connect first.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.view.View;
import android.widget.Toast;

import com.taldatix.lib.util.NetworkUtil;

class DeleteClickListener implements View.OnClickListener {
    final BankCardAdapter adapter;
    final int position;

    DeleteClickListener(BankCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(adapter.context)) {
            adapter.showDeleteDialog(position);
        } else {
            Toast.makeText(adapter.context, "请先联网，在进行操作", Toast.LENGTH_SHORT).show();
        }
    }
}
