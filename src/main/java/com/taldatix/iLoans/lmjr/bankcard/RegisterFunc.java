/*
 * Maps the raw HTML text of a registration response to a YbCallbackResult through ResponseParser,
 * logging the full text first.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;

import rx.functions.Func1;

class RegisterFunc implements Func1<String, YbCallbackResult> {
    final AddBankCardFragment fragment;

    RegisterFunc(AddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public YbCallbackResult call(String html) {
        Logger.logLong("register:  " + html);
        // Whatever the parser produces is passed on unchanged to the next stage.
        return ResponseParser.parseYbCallbackResult(html);
    }
}
