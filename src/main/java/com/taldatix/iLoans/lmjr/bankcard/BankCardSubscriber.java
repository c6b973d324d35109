/*
 * Receives the parsed bind-card result for BankCardListFragment on the main thread. A result with
 * success 0 opens WebActivity with the whole result as the URL_KEY extra, and any other non-null
 * result shows its message. Completion or error dismisses the fragment's progress dialog.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

class BankCardSubscriber extends Subscriber {

    final BankCardListFragment fragment;

    BankCardSubscriber(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResult(YbCallbackResult callbackResult) {
        Logger.logLong("msg:   " + callbackResult);
        // A null result shows nothing; onCompleted still dismisses the dialog.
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
        // Errors dismiss the dialog and show the throwable's message.
        Toast.makeText(fragment.getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object obj) {
        // Because the Subscriber type is raw, the cast to YbCallbackResult is checked only at run
        // time.
        handleResult((YbCallbackResult) obj);
    }
}
