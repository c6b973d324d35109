/*
 * Mirrors BankCardSubscriber for WithdrawFragment. A result with success 0 opens WebActivity
 * carrying the whole result as the URL_KEY extra, and another non-null result toasts its message.
 * Completion or error dismisses the fragment's progress dialog.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

class YbResultSubscriber extends Subscriber {

    final WithdrawFragment fragment;

    YbResultSubscriber(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResult(YbCallbackResult callbackResult) {
        Logger.logLong("msg:   " + callbackResult);
        // A null result is ignored; the dialog closes in onCompleted.
        if (callbackResult != null && callbackResult.getSuccess() == 0) {
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            intent.putExtra(WebActivity.URL_KEY, callbackResult);
            fragment.startActivity(intent);
        } else if (callbackResult != null) {
            Toast.makeText(fragment.getActivity(), callbackResult.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted() {
        fragment.progressDialog.dismiss();

    }

    @Override
    public void onError(Throwable e) {
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object obj) {
        // The cast expects the upstream mapper to emit a YbCallbackResult; anything else fails at
        // run time.
        handleResult((YbCallbackResult) obj);
    }
}
