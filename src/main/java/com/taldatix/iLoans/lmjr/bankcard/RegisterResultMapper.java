/*
 * Parses the raw YbApi reply for WithdrawFragment's chain into a YbCallbackResult, logging the
 * full raw string first. It is the same parse CallbackResultMapper performs for the card list.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;

import rx.functions.Func1;

class RegisterResultMapper implements Func1<String, YbCallbackResult> {

    final WithdrawFragment fragment;

    RegisterResultMapper(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public YbCallbackResult mapRegisterResult(String result) {
        Logger.logLong("register:  " + result);
        return ResponseParser.parseYbCallbackResult(result);
    }

    @Override
    public YbCallbackResult call(String result) {
        return mapRegisterResult(result);
    }
}
