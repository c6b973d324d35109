/*
 * Receives the parsed invest result at the end of the Rx chain built in
 * TenderFragment.submitInvest and reacts on screen. A result with success 0 opens WebActivity
 * carrying the result, the fragment's borrow and an operate type; any other non-null result shows
 * its message; a null result does nothing. Completion and error both dismiss the fragment's
 * progress dialog, and an error also toasts the exception message.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

class InvestResultSubscriber extends Subscriber {
    final TenderFragment fragment;

    InvestResultSubscriber(TenderFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleResult(YbCallbackResult result) {
        Logger.logError("onNext : "+result);

        if (result != null && result.getSuccess() == 0)
        {
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            intent.putExtra("operate_type", 706);
            intent.putExtra(WebActivity.URL_KEY, result);
            intent.putExtra("BORROW_info", fragment.borrow);
            fragment.startActivity(intent);
        }
        else if (result != null)
        {
            Toast.makeText(fragment.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted() {
        // onNext leaves the dialog open; it closes only here or in onError.
        fragment.progressDialog.dismiss();
        Logger.logError("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        fragment.progressDialog.dismiss();
        Logger.logError("onError");
        Toast.makeText(fragment.getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object o) {
        handleResult((YbCallbackResult) o);
    }
}
