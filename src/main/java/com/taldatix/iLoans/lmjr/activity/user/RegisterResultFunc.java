/*
 * Rx mapping step that logs a response string and turns it into a YbCallbackResult with
 * ResponseParser. Its call method casts the Object it receives to String before parsing, so any
 * other input type fails the cast.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;

import rx.functions.Func1;

//解析注册结果
class RegisterResultFunc implements Func1 {
        RegisterResultFunc(OpenYbActivity openYbActivity) {
            this.openYbActivity = openYbActivity;
        }

        public YbCallbackResult parseResult(String s) {
            Logger.logLong("register:  " + s);
            return ResponseParser.parseYbCallbackResult(s);
        }

        @Override
        public Object call(Object o) {
            return parseResult((String) o);
        }

        final OpenYbActivity openYbActivity;
    }
