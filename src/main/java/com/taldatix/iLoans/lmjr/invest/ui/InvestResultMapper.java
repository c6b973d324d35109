/*
 * Rx mapping step for the invest request: it logs the raw response string and parses it into a
 * YbCallbackResult with ResponseParser.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;

import rx.functions.Func1;

class InvestResultMapper implements Func1
{
    final TenderFragment fragment;

    InvestResultMapper(TenderFragment fragment)
    {
        this.fragment = fragment;
    }

    public YbCallbackResult mapResult(String s) {
        Logger.logLong("register:  " + s);
        return ResponseParser.parseYbCallbackResult(s);
    }

    @Override
    public Object call(Object o) {
        // The raw Func1 signature forces this cast, so upstream must emit Strings or a
        // ClassCastException is thrown.
        return mapResult((String) o);
    }
}
