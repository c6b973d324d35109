/*
 * Final subscriber of the trade-password chain, receiving results on the main thread. onNext hands
 * each parsed result to handleResult; onCompleted and onError both dismiss the fragment's progress
 * dialog, and since Rx delivers only one terminal call, the dialog is dismissed once however the
 * request ends.
 */
package com.taldatix.iLoans.lmjr.account;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

class YbResultSubscriber extends Subscriber<YbCallbackResult> {
    final PersonalCenterFragment fragment;

    YbResultSubscriber(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResult(YbCallbackResult result) {
        Logger.logLong("msg:   " + result);
        // A success value of 0 opens WebActivity with the whole result under URL_KEY; any other
        // value shows the result's message as a toast, and a null result does nothing.
        if (result != null && result.getSuccess() == 0) {
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            intent.putExtra(WebActivity.URL_KEY, result);
            fragment.startActivity(intent);
        } else if(result != null) {
            Toast.makeText(fragment.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted() {
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(YbCallbackResult ybCallbackResult) {
        handleResult(ybCallbackResult);
    }
}
