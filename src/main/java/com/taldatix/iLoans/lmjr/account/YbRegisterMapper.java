/*
 * Rx mapping step that turns the raw string reply of the trade-password request into a
 * YbCallbackResult: call delegates to requestRegister, which logs the raw string and parses it
 * with ResponseParser. In that chain it runs on a new thread.
 */
package com.taldatix.iLoans.lmjr.account;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;

import rx.functions.Func1;

class YbRegisterMapper implements Func1<String, YbCallbackResult> {
    final PersonalCenterFragment fragment;

    YbRegisterMapper(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    public YbCallbackResult requestRegister(String registerParam) {
        Logger.logLong("register:  " + registerParam);
        return ResponseParser.parseYbCallbackResult(registerParam);
    }

    @Override
    public YbCallbackResult call(String registerParam) {
        return requestRegister(registerParam);
    }
}
