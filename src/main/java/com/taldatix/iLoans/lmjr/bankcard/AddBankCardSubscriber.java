/*
 * Receives the single result of an add-card request on an Rx stream and acts on it in the hosting
 * AddBankCardFragment. A result with success code 0 opens WebActivity, passing the whole result
 * object under WebActivity.URL_KEY. Any other non-null result shows its message as a toast.
 * Completion and error both dismiss the fragment's progressDialog, so that dialog must already
 * exist by the time the stream ends.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

/**
 * 处理添加银行卡请求的返回结果
 */
class AddBankCardSubscriber extends Subscriber<YbCallbackResult> {
    final AddBankCardFragment fragment;

    AddBankCardSubscriber(AddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResult(YbCallbackResult msg) {
        Logger.logLong("msg:   " + msg);
        // A null result neither opens the page nor shows a toast; the dialog still closes in
        // onCompleted or onError.
        if (msg != null && msg.getSuccess() == 0) {
            Intent intent = new Intent(this.fragment.getActivity(), WebActivity.class);
            intent.putExtra(WebActivity.URL_KEY, msg);
            this.fragment.startActivity(intent);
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
