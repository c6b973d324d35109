/*
 * Rx mapping step for BuyVipFragment: logs the raw response string and parses it into a
 * YbCallbackResult with ResponseParser, the same work InvestResultMapper does for TenderFragment.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;

import rx.functions.Func1;

class RegisterResultMapper implements Func1
{
    final BuyVipFragment fragment;

    RegisterResultMapper(BuyVipFragment fragment)
    {
        this.fragment = fragment;
    }

    public YbCallbackResult mapResult(String s) {
        Logger.logLong("register:  " + s);
        return ResponseParser.parseYbCallbackResult(s);
    }

    @Override
    public Object call(Object o) {
        // Upstream items must be Strings; anything else fails this cast with ClassCastException.
        return mapResult((String) o);
    }
}
