/*
 * Turns the raw string from YbApi.bindBankCard into a YbCallbackResult through ResponseParser for
 * BankCardListFragment's chain. It runs on a worker thread before BankCardSubscriber receives the
 * result.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;

import rx.functions.Func1;

class CallbackResultMapper implements Func1<String, YbCallbackResult> {

    final BankCardListFragment fragment;

    CallbackResultMapper(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    public YbCallbackResult mapCallbackResult(String result) {
        return ResponseParser.parseYbCallbackResult(result);
    }

    @Override
    public YbCallbackResult call(String result) {
        return mapCallbackResult(result);
    }
}
