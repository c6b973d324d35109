/*
 * Handles the parsed YbCallbackResult for BuyVipFragment's request. Success 0 opens WebActivity
 * with the result under WebActivity.URL_KEY, any other non-null result toasts its message, and
 * null is ignored. On completion or error the submit button's startLoading is called with the buy
 * label; an error also toasts the exception message.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Intent;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.WebActivity;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.lib.util.Logger;

import rx.Subscriber;

class YbCallbackSubscriber extends Subscriber
{
    final BuyVipFragment fragment;

    YbCallbackSubscriber(BuyVipFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleResult(YbCallbackResult result)
    {
        Logger.logLong("msg:   " + result);

        if (result != null && result.getSuccess() == 0)
        {
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            intent.putExtra(WebActivity.URL_KEY, result);
            fragment.startActivity(intent);
        } else if (result != null) {
            Toast.makeText(fragment.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted()
    {
        fragment.submitButton.startLoading("立即购买");
    }

    @Override
    public void onError(Throwable e)
    {
        fragment.submitButton.startLoading("立即购买");
        Toast.makeText(fragment.getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object o)
    {
        // Items must be YbCallbackResult or null; anything else fails this cast.
        handleResult((YbCallbackResult) o);
    }
}
