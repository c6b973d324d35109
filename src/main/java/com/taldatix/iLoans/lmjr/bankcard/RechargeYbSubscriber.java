/*
 * Handles the single result of the recharge stream built in RechargeFragment.submitRecharge. A
 * result with success code 0 opens WebActivity for a result with request code 43, the code
 * RechargeFragment.onActivityResult looks for. Any other non-null result is shown as a toast.
 * Completion and error both close the fragment's progressDialog, and an error also shows its
 * message.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

/**
 * 充值
 */
class RechargeYbSubscriber extends Subscriber<YbCallbackResult> {
    final RechargeFragment fragment;

    RechargeYbSubscriber(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResult(YbCallbackResult msg) {
        Logger.logLong("msg:   " + msg);
        // A null result neither opens the page nor shows a toast.
        if (msg != null && msg.getSuccess() == 0) {
            Intent intent = new Intent(this.fragment.getActivity(), WebActivity.class);
            intent.putExtra(WebActivity.URL_KEY, msg);
            this.fragment.startActivityForResult(intent, 43);
        } else if (msg != null) {
            Toast.makeText(this.fragment.getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted() {
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        this.fragment.progressDialog.dismiss();
        Toast.makeText(this.fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(YbCallbackResult ybCallbackResult) {
        handleResult(ybCallbackResult);
    }
}
